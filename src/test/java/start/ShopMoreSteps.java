package start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.app.ui.PullToRefreshView;
import com.caltanex.app.webservice.AuthenticationWebService;

/**
 * What the start runner has no step for, called from steps/shop-more.steps: a list pulled up at its foot, a list
 * scrolled to its end, a session that the server ends.
 */
public class ShopMoreSteps {
    /** Pulls the screen's PullToRefreshView up at its foot, as a finger at the list's end does. */
    public static String pullUp(Activity activity) {
        PullToRefreshView view = find(activity.getWindow().getDecorView(), PullToRefreshView.class);
        ((PullToRefreshView.OnFooterRefreshListener) activity).onFooterRefresh(view);
        return "pulled up";
    }

    /** Scrolls the screen's list to its last row. */
    public static String scrollToEnd(Activity activity) {
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return "scrolled to row " + list.getAdapter().getItemCount();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Ends the session on the server, as a timeout does; the app still holds its cookie. */
    public static String endSession() {
        return new AuthenticationWebService().doLoginOut().getMessage();
    }
}
