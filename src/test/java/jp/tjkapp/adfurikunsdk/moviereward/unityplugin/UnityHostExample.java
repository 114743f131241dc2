/*
 * Runs the whole plugin flow once as a game would, printing each call the game makes with "game>"
 * and each listener event with "game<", with log lines written to standard output in between. The
 * reward calls come first and end with onDestroy, and then the native ad view is taken through
 * load, show, play, pause, hide, auto reload and the lifecycle calls. Nothing is asserted, so the
 * test only shows the order of messages.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: a game's activity calls the plugin as a game does, with the SDK and Unity
 * stand-ins from stubs/. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void step(String call) {
        System.out.println("game> " + call);
    }

    @Test
    public void run() {
        // Robolectric writes android.util.Log output to this stream, so the SDK and Unity stub
        // lines print among the game lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Overriding record sends each event to the console, so the events list stays empty.
        UnityMovieListener listener = new TestHost.RecordingListener() {
            @Override
            void record(String event) {
                System.out.println("game< " + event);
            }
        };

        step("AdfurikunUnityManager.initialize");
        AdfurikunUnityManager.initialize(activity, "1.0");

        step("AdfurikunMovieRewardController.initialize reward_1, reward_2");
        AdfurikunMovieRewardController.initialize(activity, "reward_1", listener);
        AdfurikunMovieRewardController.initialize(activity, "reward_2", listener);
        // The argument is built before step prints, so isPrepared is called before this line
        // appears.
        step("AdfurikunMovieRewardController.isPrepared reward_1: " + AdfurikunMovieRewardController.isPrepared("reward_1"));
        step("AdfurikunMovieRewardController.play reward_1");
        AdfurikunMovieRewardController.play("reward_1");
        step("AdfurikunMovieRewardController.onPause");
        AdfurikunMovieRewardController.onPause();
        step("AdfurikunMovieRewardController.onResume");
        AdfurikunMovieRewardController.onResume();
        step("AdfurikunMovieRewardController.onDestroy");
        AdfurikunMovieRewardController.onDestroy();

        step("AdfurikunMovieNativeAdViewController.initialize native_1");
        AdfurikunMovieNativeAdViewController.initialize(activity, "native_1");
        step("AdfurikunMovieNativeAdViewController.load");
        AdfurikunMovieNativeAdViewController.load("native_1");
        step("AdfurikunMovieNativeAdViewController.show at 10,20 size 320x180");
        // Places the view with its left edge at 10 and its top at 20, sized 320 by 180, in the
        // overlay.
        AdfurikunMovieNativeAdViewController.show("native_1", 10f, 20f, 320f, 180f);
        step("AdfurikunMovieNativeAdViewController.play");
        AdfurikunMovieNativeAdViewController.play("native_1");
        step("AdfurikunMovieNativeAdViewController.pause");
        AdfurikunMovieNativeAdViewController.pause("native_1");
        step("AdfurikunMovieNativeAdViewController.hide");
        AdfurikunMovieNativeAdViewController.hide("native_1");
        step("AdfurikunMovieNativeAdViewController.startAutoReload, play");
        AdfurikunMovieNativeAdViewController.startAutoReload("native_1");
        // With auto reload on, a play that succeeds makes the stub load again, so a LoadFinish can
        // follow PlayFinish.
        AdfurikunMovieNativeAdViewController.play("native_1");
        step("AdfurikunMovieNativeAdViewController.stopAutoReload");
        AdfurikunMovieNativeAdViewController.stopAutoReload("native_1");
        step("AdfurikunMovieNativeAdViewController.onPause");
        AdfurikunMovieNativeAdViewController.onPause();
        step("AdfurikunMovieNativeAdViewController.onResume");
        AdfurikunMovieNativeAdViewController.onResume();
        step("AdfurikunMovieNativeAdViewController.onDestroy");
        AdfurikunMovieNativeAdViewController.onDestroy();
    }
}
