package start;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start runner has no step for, called from steps/live-shop.steps: a tap on a view in a given row of a
 * list, time passing (the lucky draw's countdown), and the phone of another member.
 */
public class ShopLiveSteps {
    /** Taps the view named idName in row `row` of the screen's visible list. */
    public static String tapInRow(Activity activity, int row, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        RecyclerView list = null;
        for (View v : activity.getWindow().getDecorView().getRootView().getTouchables()) {
            for (View p = v; p != null && list == null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p instanceof RecyclerView && p.isShown()) list = (RecyclerView) p;
        }
        list.getLayoutManager().findViewByPosition(row).findViewById(id).performClick();
        return "tapped " + idName + " in row " + row;
    }

    /** Lets ms of the clock pass, running what falls due on the way (a countdown's seconds). */
    public static String pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return (ms / 1000) + " s later";
    }

    /** From now on the app is the phone of another member: its member profile and its own room-service client. */
    public static String switchMember(String memberCode, String nickName) {
        SPStaticUtils.put("sMemberProfileCode", memberCode);
        SPStaticUtils.put("sNickName", nickName);
        return MLVBLiveRoom.useDevice(memberCode) + " of " + nickName;
    }
}
