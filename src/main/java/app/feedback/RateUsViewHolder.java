/*
 * Shows a three-step rating prompt in a RecyclerView item: a question text, a face image and
 * yes/no buttons. setState stores the current Step and rewrites the texts and image to match. The
 * two click listeners read that Step on each tap and call setState to advance, or record the
 * answer and call the finish listener.
 */
package app.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drawing.sketch.R;

public class RateUsViewHolder extends RecyclerView.ViewHolder {
    public final FinishListener listener;
    public final ImageView imageView;
    public final TextView requestView;
    public final Button positiveButton;
    public final Button negativeButton;
    /**
     * Written by setState and read by both click listeners to decide what a tap does.
     */
    public Step state;

    /**
     * Flow: happiness "yes" goes to rating, "no" goes to feedback; rating "no" also goes to
     * feedback. Rating "yes" and either feedback answer end the prompt.
     */
    public enum Step {
        ASKING_ABOUT_HAPPINESS,
        ASKING_TO_RATE,
        ASKING_FOR_FEEDBACK
    }

    public interface FinishListener {
        void onFinished();
    }

    public RateUsViewHolder(
        View view,
        FinishListener listener
    ) {
        super(view);
        this.listener = listener;
        this.requestView = view.findViewById(R.id.request_view);
        this.imageView = view.findViewById(R.id.image_view);
        this.negativeButton = view.findViewById(R.id.negative_button);
        // Each listener receives this holder, so it sees later state changes without being
        // rebound.
        this.negativeButton.setOnClickListener(new NegativeClickListener(this));
        this.positiveButton = view.findViewById(R.id.positive_button);
        this.positiveButton.setOnClickListener(new PositiveClickListener(this));

        // Called last because setState writes to the views found above; each new holder starts at
        // the first question.
        setState(Step.ASKING_ABOUT_HAPPINESS);
    }

    /**
     * The state is stored before the views are updated, so a listener reading it sees the step now
     * on screen.
     */
    public final void setState(Step step) {
        state = step;
        switch (state) {
            case ASKING_ABOUT_HAPPINESS:
                // UI initial state with no questions made to user
                requestView.setText(R.string.enjoying_sketch_book);
                positiveButton.setText(R.string.yes_);
                negativeButton.setText(R.string.no);
                imageView.setImageResource(R.drawable.ic_round_sentiment_satisfied_alt_24);
                break;
            case ASKING_TO_RATE:
                requestView.setText(R.string.give_us_5_star_rating);
                positiveButton.setText(R.string.ok_sure);
                negativeButton.setText(R.string.no);
                imageView.setImageResource(R.drawable.ic_round_sentiment_satisfied_alt_24);
                break;
            case ASKING_FOR_FEEDBACK:
                requestView.setText(R.string.give_us_some_feedback);
                negativeButton.setText(R.string.no);
                positiveButton.setText(R.string.ok_sure);
                // Unhappy face
                imageView.setImageResource(R.drawable.ic_round_sentiment_dissatisfied_24);
                break;
        }
    }
}
