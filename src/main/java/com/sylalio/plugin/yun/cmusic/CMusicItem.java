/*
 * Builds one settings row as a vertical LinearLayout whose look is copied from a template TextView
 * and a background Drawable supplied by the caller. The constructors store their arguments and
 * then call init. init builds either a section title row or a clickable row holding a label plus,
 * by type, a Switch or a value TextView that opens a choice dialog. User actions reach the caller
 * only through the three listener interfaces, and any of them may stay unset. The radio index kept
 * in defaultValue changes only through setRadioValue or setDefaultValue; the dialog callback
 * itself does not touch it.
 */
package com.sylalio.plugin.yun.cmusic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class CMusicItem extends LinearLayout {
    /**
     * Row kinds read by init; a type with no matching case, ITEM_TYPE_BUTTON included, adds no
     * control, leaving only the label and the row click.
     */
    public static final int ITEM_TYPE_SWITCH = 0;
    public static final int ITEM_TYPE_RADIO = 1;
    public static final int ITEM_TYPE_BUTTON = 2;

    private String name;
    private int height;
    private TextView textView;
    private Drawable drawable;
    private TextView radio;
    private Switch switchView;
    private OnItemClickListener onItemClickListener;
    private OnSwitchCheckListener onSwitchCheckListener;
    private OnRadioClickListener onRadioClickListener;
    private boolean showline;
    private int type;
    private Context context;
    private String[] values;
    private int defaultValue;
    /**
     * start selects the title-row layout in init; top adds a 12dp gap above that title row and is
     * read only when start is true.
     */
    private boolean start;
    private boolean top;



    /**
     * Builds a switch or button row; values stays null here, so a radio row needs the constructor
     * that takes values.
     */
    public CMusicItem(Context context,Drawable drawable,TextView tv,String name,
                      int type,int height,boolean showline){
        super(context);
        start=false;
        top=false;
        this.context=context;
        this.drawable=drawable;
        this.textView=tv;
        this.name=name;
        this.type=type;
        this.height=height;
        this.showline=showline;
        init();
    }

    /**
     * Builds a section title row: start makes init skip the control row, and the title strip is
     * half of height tall.
     */
    public CMusicItem(Context context,Drawable drawable,TextView tv,String name,
                      int height,boolean top){
        super(context);
        start=true;
        this.context=context;
        this.drawable=drawable;
        this.textView=tv;
        this.name=name;
        this.height=height;
        this.top=top;
        init();
    }

    /**
     * defaultValue must lie in 0..values.length, since it indexes the dialog items, which have one
     * more entry than values.
     */
    public CMusicItem(Context context,Drawable drawable,TextView tv,String name,String[] values,
                      int defaultValue,int type,int height,boolean showline){
        super(context);
        start=false;
        top=false;
        this.context=context;
        this.drawable=drawable;
        this.textView=tv;
        this.name=name;
        this.type=type;
        this.height=height;
        this.showline=showline;
        this.values=values;
        this.defaultValue=defaultValue;
        init();
    }

    /**
     * Runs from every constructor after all fields are set, because each branch reads context,
     * drawable, textView, name and height; listeners are read only at click time, so they can be
     * set after construction.
     */
    private void init(){
        if(!start) {
            this.setOrientation(LinearLayout.VERTICAL);

            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height));
            layout.setBackground(drawable);
            layout.setGravity(Gravity.LEFT | Gravity.CENTER);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // The whole row is clickable, and a tap is passed on only when a listener has been
            // set, so rows without one ignore taps.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick();
                    }
                }
            });

            TextView tv = new TextView(context);
            // Weight 8.5 for the label against 1.5 for a switch or 0.8 for the value text splits
            // the row's spare width, pushing the control toward the right end.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 8.5f);
            tv.setLayoutParams(params);
            tv.setText(name);
            tv.setPadding(textView.getPaddingLeft(), 0, 0, 0);
            // getTextSize returns pixels, so setting the size in COMPLEX_UNIT_PX matches the
            // template exactly instead of scaling it again as sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
            tv.setTypeface(textView.getTypeface());
            tv.setTextColor(textView.getCurrentTextColor());
            layout.addView(tv);

            switch (type) {
                case ITEM_TYPE_SWITCH:
                    switchView = new Switch(context);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, 1.5f);
                    switchView.setLayoutParams(params1);
                    // The switch starts checked before its change listener is attached, so this
                    // initial state produces no callback; later real changes, including those from
                    // setSwitchChecked, reach onSwitchCheckListener when it is set.
                    switchView.setChecked(true);
                    // Right padding of 10dp; at density 3.0, dip2px gives 30.5, cast to 30 px.
                    switchView.setPadding(0, 0, dip2px(context, 10), 0);
                    switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (onSwitchCheckListener != null) {
                                onSwitchCheckListener.onCheck(isChecked);
                            }
                        }
                    });
                    layout.addView(switchView);
                    break;
                case ITEM_TYPE_RADIO:
                    // The option list gets an extra "custom" entry at the end
                    final String[] items = new String[values.length + 1];
                    for (int i = 0; i < values.length; i++) {
                        items[i] = values[i];
                    }
                    items[values.length] = "自定义";
                    radio = new TextView(context);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT, 0.8f);
                    radio.setLayoutParams(params2);
                    radio.setTextColor(Color.GRAY);
                    // A size with no unit is taken as sp, unlike the label's copied pixel size.
                    radio.setTextSize(12);
                    // With two values, a defaultValue of 2 shows the custom label, and any index
                    // above values.length throws ArrayIndexOutOfBoundsException.
                    radio.setText(items[defaultValue]);
                    radio.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap builds a new dialog from the items captured at
                            // construction, titled with the row name; picking an entry closes it
                            // and reports only the index.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(name);
                            builder.setItems(items,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (onRadioClickListener != null) {
                                                // which indexes items. which == values.length
                                                // means the "custom" entry was chosen. The row's own
                                                // text is not updated here.
                                                onRadioClickListener.onClick(which);
                                            }
                                        }
                                    });
                            builder.show();
                        }
                    });
                    layout.addView(radio);
                    break;
            }
            addView(layout);
            // The divider is a 1px strip indented by the template's left padding so it starts
            // under the label text, with the row drawable behind the indent and the inner
            // ImageView painting the line color.
            if (showline) {
                LinearLayout lay = new LinearLayout(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(textView.getPaddingLeft(), 0, 0, 0);
                lay.setLayoutParams(lp);
                lay.setBackground(drawable);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                lay.addView(imageView);
                addView(lay);
            }
        }else{
            setOrientation(LinearLayout.VERTICAL);

            LinearLayout titleLay = new LinearLayout(context);
            // Half the given height, so a height of 150 gives a 75px title strip.
            LinearLayout.LayoutParams lpm=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height/2);
            if(top){
                lpm.setMargins(0,dip2px(context,12),0,0);
            }
            titleLay.setLayoutParams(lpm);
            // This top padding of 10 is raw pixels, not dp, so it shrinks visually on denser
            // screens.
            titleLay.setPadding(0,10,0,0);
            titleLay.setBackground(drawable);
            titleLay.setGravity(Gravity.LEFT | Gravity.CENTER);
            TextView titleView = new TextView(context);
            titleView.setText(name);
            titleView.setTextSize(12);
            titleView.setTextColor(Color.GRAY);
            titleView.setPadding(textView.getPaddingLeft(), 0, 0, 0);
            titleLay.addView(titleView);
            addView(titleLay);
        }
    }

    /**
     * Does nothing on rows without a switch; on a switch row, an actual change of state fires
     * onSwitchCheckListener if one is set.
     */
    public void setSwitchChecked(boolean checked){
        if(switchView!=null){
            switchView.setChecked(checked);
        }
    }

    /**
     * Updates both the stored index and the shown text, but indexes values rather than the dialog
     * items, so value must be in 0..values.length-1; radio exists only on radio rows.
     */
    public void setRadioValue(int value){
        defaultValue=value;
        radio.setText(values[value]);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener=listener;
    }

    public void setOnSwitchCheckListener(OnSwitchCheckListener listener){
        onSwitchCheckListener=listener;
    }

    public void setOnRadioClickListener(OnRadioClickListener listener){
        onRadioClickListener=listener;
    }

    public TextView getRadio(){
        return radio;
    }

    /**
     * Changes only the stored index; the shown text stays as it was.
     */
    public void setDefaultValue(int defaultValue){
        this.defaultValue=defaultValue;
    }

    /**
     * Returns false for rows without a switch, so an off switch and a missing switch read the
     * same.
     */
    public boolean getSwitchChecked(){
        return switchView!=null&&switchView.isChecked();
    }

    /**
     * Returns the index last stored, which follows dialog choices only if the listener calls
     * setRadioValue.
     */
    public int getRadioValue(){
        return defaultValue;
    }

    /**
     * Converts dp to px by display density, adding 0.5 so the cast rounds instead of truncating:
     * 11dp at density 1.5 is 16.5, plus 0.5 gives 17.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 45px at density 2.0 is 22.5, plus 0.5 gives 23.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public interface OnItemClickListener{
        void onClick();
    }

    public interface OnSwitchCheckListener{
        void onCheck(boolean isChecked);
    }

    public interface OnRadioClickListener{
        void onClick(int which);
    }

}
