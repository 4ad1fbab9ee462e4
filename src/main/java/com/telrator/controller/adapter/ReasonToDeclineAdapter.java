/*
 * Shows decline reasons as radio buttons in a RecyclerView and keeps exactly one of them chosen.
 * The adapter tracks the choice itself rather than relying on the buttons, because rows are
 * recycled. checkedReason holds the chosen item and lastCheckedRB the button currently showing it.
 * A click unchecks that button, records the new button and reason, and only then reports the
 * reason to the ClickListener.
 */
package com.telrator.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrator.R;
import com.telrator.controller.model.webservice.ReasonToDeclineResult;
import com.telrator.controller.util.AppUtil;

import java.util.ArrayList;

public class ReasonToDeclineAdapter extends RecyclerView.Adapter<ReasonToDeclineAdapter.ReasonHolder> {

    private Context context;
    /**
     * Kept by reference, not copied, so changes made by the caller show up at the next bind.
     */
    private ArrayList<ReasonToDeclineResult> reasonToDeclineLists;
    private ClickListener listener;
    /**
     * The button the next click will uncheck, set by each click and by binding the checked
     * reason's row; null until then.
     */
    private RadioButton lastCheckedRB = null;
    /**
     * The chosen reason, compared by reference during binding; null means nothing has been picked
     * yet.
     */
    private ReasonToDeclineResult checkedReason = null;

    public ReasonToDeclineAdapter(Context context, ArrayList<ReasonToDeclineResult> reasonToDeclineLists, ClickListener listener) {
        this.context = context;
        this.reasonToDeclineLists = reasonToDeclineLists;
        this.listener = listener;
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_to_decline_row, parent, false);
        return new ReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(ReasonHolder holder, int position) {
        setTypeFace(holder);
        // position indexes straight into the list, so the list must still hold that many items
        // when the row is bound.
        final ReasonToDeclineResult toDeclineResult = reasonToDeclineLists.get(position);
        // An empty name clears the text that a recycled view still shows.
        if (!AppUtil.isStringEmpty(toDeclineResult.getName())) {
            holder.radioButtonSelectReason.setText(toDeclineResult.getName());
        } else {
            holder.radioButtonSelectReason.setText("");
        }
        // A recycled button shows whether its new reason is the checked one, and the checked
        // reason's button is the one the next click unchecks.
        holder.radioButtonSelectReason.setChecked(toDeclineResult == checkedReason);
        if (toDeclineResult == checkedReason) lastCheckedRB = holder.radioButtonSelectReason;

        // Keeps only one reason checked across rows
        View.OnClickListener onClickListener= new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because this listener is set only on radioButtonSelectReason.
                RadioButton rb = (RadioButton) v;
                // Null before the first pick, when there is no earlier button to clear.
                if(lastCheckedRB != null){
                    lastCheckedRB.setChecked(false);
                }
                lastCheckedRB = rb;
                // Storing the reason as well as the button lets binding restore the check after
                // the row scrolls away and is recycled.
                checkedReason = toDeclineResult;

                // Called after the state update, so the listener sees the new choice already in
                // place; listener must be non-null.
                listener.onItemClick(toDeclineResult);
            }
        };
        holder.radioButtonSelectReason.setOnClickListener(onClickListener);
    }

    /**
     * Applies the regular face to the row's button, reading the font asset again on every bind.
     */
    private void setTypeFace(ReasonHolder holder) {
        Typeface typefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
        Typeface typefaceMediumBold = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Medium-Bold.otf");

        holder.radioButtonSelectReason.setTypeface(typefaceRegular);
    }

    @Override
    public int getItemCount() {
        return reasonToDeclineLists.size();
    }

    /**
     * Holds the radio button looked up once from reason_to_decline_row, so binding skips
     * findViewById.
     */
    public class ReasonHolder extends RecyclerView.ViewHolder{
        private RadioButton radioButtonSelectReason;
        private TextView textViewReason;

        public ReasonHolder(View itemView) {
            super(itemView);

            radioButtonSelectReason = itemView.findViewById(R.id.radioButtonSelectReason);
        }
    }

    public interface ClickListener {
        void onItemClick(ReasonToDeclineResult result);
    }
}
