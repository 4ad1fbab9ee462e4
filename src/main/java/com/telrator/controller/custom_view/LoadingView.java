package com.telrator.controller.custom_view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrator.R;

/**
 * Loading indicator whose label animates on a background thread started at construction and
 * interrupted when the view leaves its window.
 */
public class LoadingView extends LinearLayout {
    private Thread background;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // Passing this as root attaches the inflated layout directly to this view.
        View rootView = inflate(getContext(), R.layout.loading_view, this);
        final TextView textView = rootView.findViewById(R.id.video_item_label);

        // Cycles the loading label through 0 to 3 trailing dots, one step per second
        background = new Thread () {
            public void run () {
                int i = 0;
                try {
                    // Each pass sleeps 100 ms and adds 100, so each 1000-wide band lasts about one
                    // second.
                    while (i < 4000) {
                        sleep(100);
                        
                        if (i < 1000){
                            String loading = context.getString(R.string.loading);
                            setText(context, loading, textView);
                        }else if (i >= 1000 && i < 2000){
                            String loading = context.getString(R.string.loading) + " .";
                            setText(context, loading, textView);
                        }else if (i >= 2000 && i < 3000){
                            String loading = context.getString(R.string.loading) + " ..";
                            setText(context, loading, textView);
                        }else if (i >= 3000){
                            String loading = context.getString(R.string.loading) + " ...";
                            setText(context, loading, textView);
                        }
                        
                        // Wrapping at 4000 starts the next cycle once the three dots have shown for
                        // a second, so i never reaches 4000 and the loop ends only when the thread
                        // is interrupted.
                        i = (i + 100) % 4000;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        background.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        background.interrupt();
    }

    private void setText( Context context, final CharSequence text,final  TextView textView){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
            }
        });
    }
}
