/*
 * Main canvas view: onDraw fills the background and hands drawing to the painter, onSizeChanged
 * refits the document to the new size, and onTouchEvent drives strokes. On ACTION_DOWN it picks a
 * DrawCommand for the selected layer, hides the bars and decides whether a stroke may start;
 * session.active then routes that event and the rest of the series either to the gesture handler
 * or to a StrokeRenderer fed with mapped points and a smoothed speed. State is shared through the
 * StrokeSession, the tool callback's pendingTool and the activity's bars.
 */
package com.dalnono.sketchbook.drawing.views;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import app.drawing.ui.DrawingPresenter;
import app.drawing.ui.DrawingViewListener;
import app.brush.BrushManager;
import app.brush.StrokeContext;
import app.brush.StrokeRenderer;
import app.brush.StrokeSession;
import app.brush.command.impl.BlockedCommand;
import app.brush.command.impl.CommandContext;
import app.brush.command.impl.DrawCommand;
import app.brush.command.impl.LayerCommand;
import app.brush.command.impl.MergeCommand;
import app.brush.command.impl.NoLayerCommand;
import app.drawing.render.FillTool;
import app.drawing.util.DisplayScale;
import app.brush.stroke.BrushTool;
import app.drawing.controller.shape.BaseController;
import app.model.layers.LayerManager;
import app.model.layers.item.BitmapLayer;
import app.model.layers.item.ImageLayer;
import app.model.layers.item.Layer;
import canvas.painter.Painter;
import app.drawing.path.segment.QuadSegmentFactory;
import app.drawing.path.segment.SegmentFactory;
import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.drawing.drawing_tools.brush_tool.BrushConfig;

public class DrawingView extends View {
	public Painter painter;
	public final int backgroundColor;
	public SizeChangedListener sizeChangedListener;
	public StrokeSession touchHandler;

	public interface SizeChangedListener {
	}
	
	public DrawingView(Context context,AttributeSet attrs){
		super(context,attrs,0);
		// The color is read with the context theme, so it follows the theme in use.
		backgroundColor = getResources().getColor(R.color.drawingViewBackground, context.getTheme());
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		// Until a painter is set nothing is drawn, not even the background.
		if (painter == null)  return;
        canvas.drawColor(backgroundColor);
        painter.draw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// sizeChangedListener must be a DrawingViewListener and set before the first
		// layout. A document not yet loaded is skipped.
		DrawingPresenter document = ((DrawingViewListener) sizeChangedListener).activity.drawingDocument;
		if (document != null) {
			document.transformToSize(w, h, false);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent e) {
		// A StrokeSession must be set before the first touch; its toolCallback must be a
		// ToolStateCallback.
		StrokeSession session = touchHandler;
		int actionMasked = e.getActionMasked();
		boolean paintRequired = false;
		boolean skipStroke = true;
		if (actionMasked == MotionEvent.ACTION_DOWN) {
			DrawingActivity.ToolStateCallback callback = (DrawingActivity.ToolStateCallback) session.toolCallback;
			DrawingActivity activity = callback.activity;
			// These checks only record non-fatal reports of state left over from an earlier
			// series; the event goes on.
			if (callback.pendingTool != null) {
				FirebaseCrashlytics.getInstance().recordException(new Exception("Drawing callback is not null at the start of event-series"));
			}
			if (!activity.topBar.isEnabled()) {
				FirebaseCrashlytics.getInstance().recordException(new Exception("mTopBar is disabled at the start of event-series"));
			}
			if (!activity.bottomBar.isEnabled()) {
				FirebaseCrashlytics.getInstance().recordException(new Exception("mBottomBar is disabled at the start of event-series"));
			}
			boolean controllerActive = false;
			for (BaseController controller : activity.middleControllers) {
				if (DrawingActivity.isGuideController(controller)) {
					controllerActive = true;
					break;
				}
			}
			boolean quadFactory = activity.touchHandler.segmentFactory instanceof QuadSegmentFactory;
			// With a guide controller active a quad factory is only reported; without one, any
			// other factory is reported and replaced by QuadSegmentFactory.
			if (controllerActive) {
				if (quadFactory) {
					FirebaseCrashlytics.getInstance().recordException(new Exception());
				}
			} else if (!quadFactory) {
				FirebaseCrashlytics.getInstance().recordException(new Exception());
				activity.touchHandler.segmentFactory = new QuadSegmentFactory();
			}

			CommandContext commandContext = callback.commandContext;
			BrushManager brushManager = commandContext.brush;
			BrushConfig config;
			// tool type 1002, eraser and smudge work on pixels that are already there
			boolean editsExistingPixels;
			// Short-circuit: config is only read when the index is not 1002; the flag is true for
			// index 1002, an eraser or a smudge brush.
			if (brushManager.selectedIndex != 1002 && !(config = brushManager.stroke.brushConfig).isEraser() && !config.isSmudge()) {
				editsExistingPixels = false;
			} else {
				editsExistingPixels = true;
			}
			// pick the command that matches the selected layer
			Layer selectedLayer = commandContext.document.getSelectedLayer();
			DrawCommand command;
			// No layer, a bitmap layer, an image layer and any other layer each get their own
			// command type.
			if (selectedLayer == null) {
				command = new NoLayerCommand(commandContext.document, commandContext.transform, editsExistingPixels);
			} else if (selectedLayer instanceof BitmapLayer) {
				command = new LayerCommand(commandContext.document, commandContext.transform, (BitmapLayer) selectedLayer, editsExistingPixels);
			} else if (selectedLayer instanceof ImageLayer) {
				command = new MergeCommand(commandContext.document, commandContext.transform, (ImageLayer) selectedLayer, editsExistingPixels);
			} else {
				command = new BlockedCommand(commandContext.document, selectedLayer, commandContext.transform, editsExistingPixels);
			}
			callback.pendingTool = command;
			// The bars are disabled up front. Every branch that refuses the stroke must clear
			// pendingTool and restore them.
			DrawingActivity.saveAndSetEnabled(activity.topBar, false);
			DrawingActivity.saveAndSetEnabled(activity.bottomBar, false);

			// A top controller or an open layer bar refuses the stroke; an open layer bar is also
			// closed, so this touch only dismisses it.
			if (activity.topController != null) {
				FirebaseCrashlytics.getInstance().recordException(new Exception("DrawingViewTouchHandler is trying to handle touch events while a top drawing controller is active"));
				callback.pendingTool = null;
				activity.restoreIsEnabledState(activity.topBar);
				activity.restoreIsEnabledState(activity.bottomBar);
			} else if (activity.isLayerBarVisible()) {
				activity.toggleLayerBar();
				callback.pendingTool = null;
				activity.restoreIsEnabledState(activity.topBar);
				activity.restoreIsEnabledState(activity.bottomBar);
			} else {
				DrawCommand currentCommand = callback.pendingTool;
				Integer errorMessageRes = currentCommand.getMessageId();
				// The command's message decides the outcome: null lets the stroke run, anything
				// else blocks it, and ignoreDraw records that on the command.
				currentCommand.ignoreDraw = errorMessageRes != null;
				if (errorMessageRes == null) {
					if (activity.topBar.getVisibility() != activity.bottomBar.getVisibility()) {
						FirebaseCrashlytics.getInstance().recordException(new Exception());
					}
					boolean barsVisible = activity.topBar.getVisibility() == View.VISIBLE;
					// barsHidden records whether the bars were visible, and both are hidden only
					// in that case; a mismatch between them is only reported.
					callback.barsHidden = barsVisible;
					if (barsVisible) {
						activity.topBar.setVisibility(View.GONE);
						activity.bottomBar.setVisibility(View.GONE);
					}
					for (BaseController controller : activity.middleControllers) {
						controller.onResume();
					}
					// This is the only path that lets the stroke start.
					skipStroke = false;
				} else {
					String message = activity.getString(errorMessageRes);
					// An empty message blocks the stroke without showing a toast.
					if (!message.equals("")) {
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					}
					callback.pendingTool = null;
					activity.restoreIsEnabledState(activity.topBar);
					activity.restoreIsEnabledState(activity.bottomBar);
				}
			}
			// active decides how this event and the rest of the series are routed, until an end
			// event clears it.
			session.active = !skipStroke;

			long eventTime = e.getEventTime();
			DisplayScale tracker = session.speedTracker;
			float x = e.getX();
			float y = e.getY();
			// The tracker restarts at the down point with speed 0, so the first speed step
			// measures from here.
			tracker.startTime = eventTime;
			tracker.lastX = x;
			tracker.lastY = y;
			tracker.speed = 0F;
		}

		if (!session.active) {
			// While no stroke runs, the gesture handler's return value alone decides whether to
			// redraw.
			paintRequired = session.gestureHandler.onTouchEvent(e);
		} else {
			// During a stroke the gesture handler still sees each event, but its return value is
			// ignored.
			session.gestureHandler.onTouchEvent(e);
			float x = e.getX();
			float y = e.getY();
			long eventTime = e.getEventTime();
			DisplayScale tracker = session.speedTracker;
			long elapsed = eventTime - tracker.startTime;
			float speed;
			// On ACTION_DOWN startTime was just set to this event's time, so elapsed is 0 and
			// speed stays 0.
			if (elapsed == 0L) {
				speed = tracker.speed;
			} else {
				float dx = x - tracker.lastX;
				float dy = y - tracker.lastY;
				// smoothed pointer speed, kept at most 1
				tracker.speed = Math.min(1.0F, (float) (Math.sqrt(dy * dy + dx * dx) / tracker.density) / elapsed / 3.0F)
						* 0.1F + tracker.speed * 0.9F;
				// The cap is applied again so the stored speed never exceeds 1.
				tracker.speed = Math.min(tracker.speed, 1.0F);
				speed = tracker.speed;
				tracker.startTime = eventTime;
				tracker.lastX = x;
				tracker.lastY = y;
			}
			// The screen point is mapped to document coordinates into session.lastPoint, an array
			// reused on every event.
			session.transformMapper.mapToLocal(x, y, session.lastPoint);
			float[] point = session.lastPoint;
			float mappedX = point[0];
			float mappedY = point[1];
			if (actionMasked == MotionEvent.ACTION_DOWN) {
				StrokeContext strokeContext = session.strokeContext;
				SegmentFactory segmentFactory = session.segmentFactory;
				BrushManager brushManager = strokeContext.brushManager;
				StrokeRenderer stroke;
				// Index 1002 starts a FillTool sized to the document; every other index starts a
				// BrushTool.
				if (brushManager.selectedIndex == 1002) {
					LayerManager layerManager = strokeContext.document;
					stroke = new FillTool(layerManager.width, layerManager.height, strokeContext.toolCallback);
				} else {
					stroke = new BrushTool(strokeContext.toolCallback, segmentFactory, brushManager, strokeContext.bitmapPool);
				}
				session.renderer = stroke;
				stroke.startStroke(mappedX, mappedY, speed);
			} else if (actionMasked == MotionEvent.ACTION_MOVE) {
				// Only moves mark the view for redraw while a stroke runs.
				session.renderer.continueStroke(mappedX, mappedY, speed);
				paintRequired = true;
			} else if (actionMasked == MotionEvent.ACTION_UP
					|| actionMasked == MotionEvent.ACTION_CANCEL
					|| actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
				// A second finger also ends the stroke, with a flag for that case; active is
				// cleared so later events go to the gesture handler.
				session.renderer.endStroke(mappedX, mappedY, speed, actionMasked == MotionEvent.ACTION_POINTER_DOWN);
				session.renderer = null;
				session.active = false;
			} else {
				// Other actions during a stroke, such as ACTION_POINTER_UP, are only reported.
				FirebaseCrashlytics.getInstance().recordException(new Exception("Unrecognized event"));
			}
		}
		if (paintRequired) invalidate();
		// Returning true for every event keeps the whole event series coming to this view.
		return true;
	}

	public void setOnSizeChangedListener(SizeChangedListener l) {
		sizeChangedListener = l;
	}

	public void setDrawingPainter(Painter painter) {
		this.painter = painter;
	}

	public void setDrawingViewTouchHandler(StrokeSession touchHandler) {
		this.touchHandler = touchHandler;
	}
}
