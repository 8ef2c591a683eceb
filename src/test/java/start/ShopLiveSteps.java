package start;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.app.bean.MemberProfile;
import com.caltanex.app.helper.MemberInfo;
import com.caltanex.app.webservice.AuthenticationWebService;
import com.caltanex.app.webservice.MemberProfileWebService;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

import java.time.Duration;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start runner has no step for, called from steps/live-shop.steps: a tap on a view in a given row of a
 * list, the dialog below a closed picker, time passing (the lucky draw's countdown), and the phone of another member.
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

    /** After a picker shown over a dialog has closed, the dialog below it is again the one that steps tap in. */
    public static String dialogBelow() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                ShadowDialog.setLatestDialog(Shadow.extract(shown.get(i)));
                return "dialog " + (i + 1) + " of " + shown.size();
            }
        }
        return "no dialog showing";
    }

    /** Lets ms of the clock pass, running what falls due on the way (a countdown's seconds). */
    public static String pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return (ms / 1000) + " s later";
    }

    /**
     * From now on the app is the phone of another member: signed in to the web API as that member, with its member
     * profile, and with a room-service client of its own.
     */
    public static String switchMember(String userName, String password) {
        if (!new AuthenticationWebService().doAuthenticate(userName, password).isSuccess()) return "sign-in refused";
        MemberProfile profile = new MemberProfileWebService().doGetMemberProfile().getResponseObjectList(MemberProfile.class, "content.MemberProfiles").get(0);
        MemberInfo.setMemberInfo(profile);
        return MLVBLiveRoom.useDevice(userName) + " of " + profile.getFullName() + " (" + profile.getMemberCode() + ")";
    }
}
