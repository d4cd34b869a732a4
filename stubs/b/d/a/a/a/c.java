package b.d.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the outside dialog class that the manual-add screen calls by these names; no registry
 * serves it. A title, a divider, a message and one button: f creates it, q sets the title, p the message,
 * n the divider's colour, o the fade-in's duration in ms, l the button's text and h its click.
 */
public class c extends Dialog {
    private final TextView title;
    private final View divider;
    private final TextView message;
    private final Button button;
    private final LinearLayout content;
    private int duration;

    private c(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 48, 48, 24);
        title = new TextView(context);
        title.setTextSize(20);
        divider = new View(context);
        message = new TextView(context);
        button = new Button(context);
        content.addView(title);
        content.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, 2);
        content.addView(message);
        content.addView(button);
        setContentView(content);
    }

    public static c f(Context context) {
        return new c(context);
    }

    public void q(String text) {
        title.setText(text);
    }

    public void p(String text) {
        message.setText(text);
    }

    public void n(String color) {
        divider.setBackgroundColor(Color.parseColor(color));
    }

    public void o(int duration) {
        this.duration = duration;
    }

    public void l(String text) {
        button.setText(text);
    }

    public void h(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        content.setAlpha(0);
        content.animate().alpha(1).setDuration(duration);
    }
}
