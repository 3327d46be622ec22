package canvas.painter.builder;

import app.ui.binding.MutableInt;
import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import canvas.painter.ClipPainter;
import canvas.painter.ColorPainter;
import canvas.painter.EmptyPainter;
import canvas.painter.GroupPainter;
import canvas.painter.Painter;
import app.gesture.transform.TransformMapper;
import app.ui.transform.MutableTransform;

import java.util.ArrayList;
import java.util.List;

public class PainterBuilder {
    public final TransformMapper transformer;
    public final PainterFactory factory;
    public final LayerInfo layerInfo;
    public final LayerManager document;

    /**
     * A null transform gives a null transformer, so the outer clip painter draws without mapping.
     */
    public PainterBuilder(LayerManager document, MutableTransform transform) {
        PainterFactory factory = new PainterFactory();
        LayerInfo layerInfo = new LayerInfo(document.state);
        this.document = document;
        TransformMapper transformer = transform != null ? new TransformMapper(transform) : null;
        this.transformer = transformer;
        this.factory = factory;
        this.layerInfo = layerInfo;
    }

    public Painter build() {
        List<Painter> layers = new ArrayList<>();
        addLayers(layers);
        addBackground(layers, null);
        // Clipped to the document size, which must be positive or ClipPainter throws.
        return new ClipPainter(toGroup(layers), transformer, document.width, document.height);
    }

    public final void addLayers(List<Painter> layers) {
        for (int i = 0, layersCount = document.layers.size(); i < layersCount; i++) {
            Layer layer = document.getLayer(i);
            layers.add(factory.createPainter(layer));
        }
    }

    public final void addBackground(List<Painter> layers, Painter background) {
        Painter backgroundPainter;
        if (background != null) {
            backgroundPainter = background;
        } else if (layerInfo.state.visible) {
            // The int is copied from backgroundColor at build time, so later changes to the state
            // need a rebuild.
            MutableInt color = new MutableInt(layerInfo.state.backgroundColor);
            backgroundPainter = new ColorPainter(color);
        } else {
            backgroundPainter = new EmptyPainter();
        }
        // The background goes at index 0, so it draws below every layer. It is added last so that
        // insert and replace indices count document layers only.
        layers.add(0, backgroundPainter);
    }

    public final Painter toGroup(List<Painter> layers) {
        Painter[] objects = new Painter[layers.size()];
        layers.toArray(objects);
        return new GroupPainter(objects);
    }

    /**
     * index counts document layers before the background is added. It may equal the layer count to
     * put the new painter on top.
     */
    public Painter insertLayer(int index, Painter layer) {
        List<Painter> layers = new ArrayList<>();
        addLayers(layers);
        layers.add(index, layer);
        addBackground(layers, null);
        return new ClipPainter(toGroup(layers), transformer, document.width, document.height);
    }

    /**
     * i must be an existing layer index, or remove throws.
     */
    public Painter replaceLayer(int i, Painter layer) {
        List<Painter> layers = new ArrayList<>();
        addLayers(layers);
        layers.remove(i);
        layers.add(i, layer);
        addBackground(layers, null);
        return new ClipPainter(toGroup(layers), transformer, document.width, document.height);
    }
}
