// Stand-in for the native game (C++ code, not rebuilt here): the start. It builds MainActivity with
// Robolectric and plays a short session as the game would, one call into each bridge, answering
// the login screens as a user would. Each native prints as it arrives.
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.HashMap;

import org.ZenvoNor.ADsProviderAppodeal;
import org.ZenvoNor.FacebookKit;
import org.ZenvoNor.MainActivity;
import org.ZenvoNor.Payments;
import org.ZenvoNor.PlatformUtils;
import org.ZenvoNor.PlayerIDKit;
import org.ZenvoNor.Structs.ValueObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameHost.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void game(String call) {
        System.out.println("game: " + call);
    }

    @Test
    public void play() throws Exception {
        game("start MainActivity");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Natives.drain();
        System.out.println("game: version " + PlatformUtils.getVersionName() + " (" + PlatformUtils.getVersionCode() + ")");

        game("PlatformUtils.initAds()");
        PlatformUtils.initAds();
        Natives.drain();
        game("ADsProviderAppodeal.displayVideoAd()");
        ADsProviderAppodeal.displayVideoAd();
        Natives.drain();

        ShadowActivity screens = shadowOf(activity);
        game("FacebookKit.login(false), and the user 1001 logs in");
        FacebookKit.login(false);
        screens.receiveResult(screens.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_USER_ID, "1001"));
        Natives.drain();

        game("PlayerIDKit.login(false), and the user picks player@example.com");
        PlayerIDKit.login(false);
        screens.receiveResult(screens.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player@example.com"));
        Natives.drain();

        game("Payments.initProductList(coins_small, no_ads)");
        Payments.initProductList(new String[] {"coins_small", "no_ads"});
        Natives.drain();
        game("Payments.buyItem(coins_small), unpaid");
        Payments.buyItem("coins_small");
        Natives.drain();

        game("PlatformUtils.scheduleLocalNotification(7, \"Your energy is full\", 60, {reward=energy})");
        HashMap<String, ValueObject> extras = new HashMap<>();
        extras.put("reward", new ValueObject("energy"));
        PlatformUtils.scheduleLocalNotification(7, "Your energy is full", 60, extras);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Natives.drain();
        game("the player opens the notification");
        shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0).contentIntent.send();
        Natives.drain();
        controller.newIntent(shadowOf(activity.getApplication()).getNextStartedActivity());
        Natives.drain();

        game("PlatformUtils.showSystemDialog(\"Saved\")");
        PlatformUtils.showSystemDialog("Saved");
        Natives.drain();
        System.out.println("screen: toast \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
    }
}
