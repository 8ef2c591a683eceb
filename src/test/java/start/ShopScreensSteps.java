package start;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What the start runner has no step for, called from steps/shop-screens.steps: a tap on a banner's shown page, and
 * on a link inside a text.
 */
public class ShopScreensSteps {
    /** Taps the first shown clickable view inside the view named idName (a banner's page). */
    public static String tapInside(Activity activity, String idName) {
        View inside = clickable(activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())));
        if (inside == null) return "nothing to tap in " + idName;
        inside.performClick();
        return "tapped in " + idName;
    }

    /** Taps the link over the words linkText in the text named idName. */
    public static String tapLink(Activity activity, String idName, String linkText) {
        TextView text = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(linkText);
        for (ClickableSpan link : spanned.getSpans(at, at + linkText.length(), ClickableSpan.class)) {
            link.onClick(text);
            return "tapped the link " + linkText;
        }
        return "no link " + linkText;
    }

    private static View clickable(View v) {
        if (!v.isShown()) return null;
        if (v.isClickable()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
