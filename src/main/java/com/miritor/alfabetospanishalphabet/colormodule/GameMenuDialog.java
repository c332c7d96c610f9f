/*
 * Shows a title-less popup list of four fixed game actions and reports the tapped label back to
 * the Context that created it. The constructor casts that Context to OnMenuItemSelectedListener,
 * so a host that does not implement the interface throws ClassCastException when the dialog is
 * built. onCreate fills the list from options through OptionAdapter. Each tap dismisses the
 * dialog, passes options[pos] to the listener, and then bumps the shared
 * ColoringBookActivity.adCount.
 */
package com.miritor.alfabetospanishalphabet.colormodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.miritor.alfabetospanishalphabet.R;

public class GameMenuDialog extends Dialog {

    /**
     * The tapped list position indexes this array directly, so the listener receives labels in
     * exactly this order.
     */
    public static final String[] options = new String[]{"New Image", "Restart Current Image", "Show Gallery", "More Apps"};
    private Context context;
    private GameMenuDialog.OnMenuItemSelectedListener listener;
    private Handler handler = new Handler();

    public GameMenuDialog(Context rContext) {
        super(rContext);
        context = rContext;
        listener = (GameMenuDialog.OnMenuItemSelectedListener) rContext;
    }

    static GameMenuDialog.OnMenuItemSelectedListener getListener(GameMenuDialog menuDialog) {
        return menuDialog.listener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.shareoptionsmenu);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Starting from a copy of the current window attributes means only width and height
        // change, and wrap-content sizes the window to the list rather than the default dialog
        // width.
        params.copyFrom(this.getWindow().getAttributes());
        params.width = (LayoutParams.WRAP_CONTENT);
        params.height = (LayoutParams.WRAP_CONTENT);
        this.getWindow().setAttributes(params);
        // Replaces the default dialog background, so only the inflated layout is drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView lv = (ListView) this.findViewById(R.id.option_list);
        OptionAdapter adapter = new OptionAdapter(this.context, R.layout.shareoptions, options);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
                    // Reset before the listener runs, so the chosen action always sees
                    // lastSelection at 0.
                    ColoringBookActivity.lastSelection = 0;
                    GameMenuDialog.this.dismiss();
                    GameMenuDialog.getListener(GameMenuDialog.this).onMenuItemSelected(GameMenuDialog.options[pos]);
                    Log.e("","POS"+pos+" id "+id);
                    // adCount is static state on ColoringBookActivity. It goes up once per menu
                    // choice, after the listener has already run.
                    ColoringBookActivity.adCount = ColoringBookActivity.adCount +1;
                    Log.e("AdCount",""+ColoringBookActivity.adCount+"CurrentTimer"+ColoringBookActivity.lastClickTime);
            }
        });
    }

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(String item);
    }
}
