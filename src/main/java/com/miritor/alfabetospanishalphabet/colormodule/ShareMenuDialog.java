/*
 * Pops up a title-less list of five share and info options and hands the tapped label to the
 * Context that opened it. The constructor casts that Context to OnOptionSelectedListener, so the
 * host must implement it or construction throws ClassCastException. The list uses the same menu
 * layout and OptionAdapter as GameMenuDialog. A tap first dismisses the dialog and then calls the
 * listener with options[pos].
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.miritor.alfabetospanishalphabet.R;

public class ShareMenuDialog extends Dialog {
    /**
     * Rows show these labels in array order, and the tapped position indexes this same array, so
     * reordering it changes which label each row reports.
     */
    public static final String[] options = new String[]{"Share","More Apps","Please Rate","Online Help","About"};
    private Context context;
    private OnOptionSelectedListener listener;

    public ShareMenuDialog(Context context) {
        super(context);
        this.context = context;
        listener = (OnOptionSelectedListener)context;
    }

    static OnOptionSelectedListener getListener(ShareMenuDialog dialog) {
        return dialog.listener;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.shareoptionsmenu);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Only width and height are overridden on a copy of the current attributes, so the dialog
        // shrinks to fit its list.
        params.copyFrom(this.getWindow().getAttributes());
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView lv = (ListView)this.findViewById(R.id.option_list);
        OptionAdapter adapter = new OptionAdapter(context, R.layout.shareoptions, options);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                ShareMenuDialog.this.dismiss();
                ShareMenuDialog.getListener(ShareMenuDialog.this).onOptionSelected(ShareMenuDialog.options[pos]);
            }
        });
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }
}
