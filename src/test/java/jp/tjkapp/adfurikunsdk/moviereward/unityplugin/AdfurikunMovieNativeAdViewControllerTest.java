/*
 * Drives the native movie ad view plugin on a Robolectric activity through its static calls and
 * checks what reaches the game by reading the log lines that the Unity and SDK stubs write. setUp
 * gives every test a new activity, with the SDK flag reset, and runs
 * AdfurikunUnityManager.initialize before any controller call. Views are found by tag: the overlay
 * root under the window's decor view, then each ad view under that overlay. Placement is read back
 * from RelativeLayout margins and size, and expected Unity messages are built with TestHost.unity
 * so that whole log lists can be compared in order.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import static jp.tjkapp.adfurikunsdk.moviereward.unityplugin.TestHost.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdfurikunMovieNativeAdViewControllerTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestHost.newActivity();
        // Running this in setUp means every controller call below meets an SDK that is already
        // initialized against this activity.
        AdfurikunUnityManager.initialize(activity, "1.0");
    }

    private View overlay() {
        // Searches the whole decor view, so this gives null when no view with that tag was added
        // to the activity.
        return activity.getWindow().getDecorView().findViewWithTag("AdfurikunMoiveNativeViewRoot");
    }

    private View attachedView(String appID) {
        // Searches only under the overlay, so this throws NullPointerException when overlay()
        // found nothing; the tag is the fixed prefix followed by the app ID.
        return overlay().findViewWithTag("AdfurikunMoiveNativeView_" + appID);
    }

    private static List<Integer> bounds(View view) {
        // The cast throws ClassCastException if the view carries params of another layout type;
        // the list is left, top, width, height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height);
    }

    @Test
    public void initializeAddsOverlayAndLoadReportsTheResult() {
        AdfurikunMovieNativeAdViewController.initialize(activity, "n1");
        // The empty app ID is registered as well, so the load below can take the stub's error
        // path, which it uses for an empty ID.
        AdfurikunMovieNativeAdViewController.initialize(activity, "");

        assertTrue(overlay() instanceof UnityLayout);
        // initialize adds the overlay but no ad view; a view is attached only by show.
        assertNull(attachedView("n1"));

        AdfurikunMovieNativeAdViewController.load("n1");
        AdfurikunMovieNativeAdViewController.load("");

        // n1 finishes with an empty value, while the empty ID gets LoadError with an empty app ID
        // and "0" as its value.
        assertEquals(Arrays.asList(unity("LoadFinish", "n1", ""), unity("LoadError", "", "0")), TestHost.logs("Unity"));
    }

    @Test
    public void loadFromUnityThreadRightAfterInitializeIsNotDropped() throws Exception {
        // initialize and load run back to back on a thread other than the main one, and the test
        // expects the load to arrive rather than be lost.
        Thread unityThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AdfurikunMovieNativeAdViewController.initialize(activity, "n9");
                AdfurikunMovieNativeAdViewController.load("n9");
            }
        });
        unityThread.start();
        unityThread.join();
        // Runs whatever the controller queued on the main looper, so that posted work is done
        // before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(unity("LoadFinish", "n9", "")), TestHost.logs("Unity"));
    }

    @Test
    public void showAttachesSizesAndPlaysThenOnlyMoves() {
        AdfurikunMovieNativeAdViewController.initialize(activity, "n2");
        AdfurikunMovieNativeAdViewController.load("n2");

        // The expected bounds show that position and size are converted differently: 10.7 and 20.2
        // become 10 and 20 (cut down), while 99.6 and 50.4 become 100 and 50 (rounded).
        AdfurikunMovieNativeAdViewController.show("n2", 10.7f, 20.2f, 99.6f, 50.4f);
        View view = attachedView("n2");
        assertEquals(Arrays.asList(10, 20, 100, 50), bounds(view));
        assertEquals(View.VISIBLE, view.getVisibility());

        // A second show moves and resizes the same view object, and the child count of 2 shows
        // that no further child was added; the expected log shows it plays again, with a second
        // PlayStart and PlayFinish.
        AdfurikunMovieNativeAdViewController.show("n2", 30f, 40f, 200f, 100f);
        assertEquals(Arrays.asList(30, 40, 200, 100), bounds(view));
        assertEquals(2, ((RelativeLayout) overlay()).getChildCount());

        assertEquals(Arrays.asList(unity("LoadFinish", "n2", ""), unity("PlayStart", "n2", ""), unity("PlayFinish", "n2", "true"),
                unity("PlayStart", "n2", ""), unity("PlayFinish", "n2", "true")), TestHost.logs("Unity"));
    }

    @Test
    public void playPauseAndHideThenShowAttachesAgain() {
        AdfurikunMovieNativeAdViewController.initialize(activity, "n3");
        AdfurikunMovieNativeAdViewController.load("n3");
        AdfurikunMovieNativeAdViewController.show("n3", 0f, 0f, 320f, 180f);
        View view = attachedView("n3");
        // After the clear, the logs hold only what play, pause, hide and the second show produce.
        ShadowLog.clear();

        AdfurikunMovieNativeAdViewController.play("n3");
        AdfurikunMovieNativeAdViewController.pause("n3");
        AdfurikunMovieNativeAdViewController.hide("n3");
        // hide detaches the view, and the next show puts back that same object, which assertSame
        // checks.
        assertNull(view.getParent());

        AdfurikunMovieNativeAdViewController.show("n3", 0f, 0f, 320f, 180f);
        assertSame(overlay(), view.getParent());
        assertEquals(Arrays.asList(unity("PlayStart", "n3", ""), unity("PlayFinish", "n3", "true"),
                unity("PlayStart", "n3", ""), unity("PlayFinish", "n3", "true")), TestHost.logs("Unity"));
        // Two pauseVideo lines are expected from the calls after the clear, although the game
        // called pause only once.
        assertEquals(2, Collections.frequency(TestHost.logs("AdfurikunSdk"), "native pauseVideo n3"));
    }

    @Test
    public void callsForAnUnknownIdDoNothing() {
        AdfurikunMovieNativeAdViewController.initialize(activity, "n4");
        ShadowLog.clear();

        AdfurikunMovieNativeAdViewController.load("unknown");
        AdfurikunMovieNativeAdViewController.show("unknown", 0f, 0f, 320f, 180f);
        AdfurikunMovieNativeAdViewController.play("unknown");
        AdfurikunMovieNativeAdViewController.pause("unknown");
        AdfurikunMovieNativeAdViewController.hide("unknown");
        AdfurikunMovieNativeAdViewController.startAutoReload("unknown");
        AdfurikunMovieNativeAdViewController.stopAutoReload("unknown");

        // The check covers every tag, so none of these calls may log on the view, the SDK or Unity
        // for an unregistered ID.
        assertEquals(Collections.emptyList(), ShadowLog.getLogs());
    }

    @Test
    public void showWithNoOverlaySendsPlayFail() throws Exception {
        // The second activity is built after setUp with the SDK flag reset again, and the manager
        // is not initialized on it; the test expects show to find no overlay there and to send
        // only PlayFail with value "0".
        Activity bare = TestHost.newActivity();
        AdfurikunMovieNativeAdViewController.initialize(bare, "n5");

        AdfurikunMovieNativeAdViewController.show("n5", 0f, 0f, 320f, 180f);

        assertEquals(Collections.singletonList(unity("PlayFail", "n5", "0")), TestHost.logs("Unity"));
    }

    @Test
    public void autoReloadLoadsTheNextAdUntilStopped() {
        AdfurikunMovieNativeAdViewController.initialize(activity, "n6");
        AdfurikunMovieNativeAdViewController.load("n6");
        ShadowLog.clear();

        AdfurikunMovieNativeAdViewController.startAutoReload("n6");
        AdfurikunMovieNativeAdViewController.play("n6");
        AdfurikunMovieNativeAdViewController.stopAutoReload("n6");
        AdfurikunMovieNativeAdViewController.play("n6");

        // With auto reload on, the stub's playVideo loads again after it finishes, which gives the
        // extra LoadFinish; after stopAutoReload the second play ends without one.
        assertEquals(Arrays.asList(unity("PlayStart", "n6", ""), unity("PlayFinish", "n6", "true"), unity("LoadFinish", "n6", ""),
                unity("PlayStart", "n6", ""), unity("PlayFinish", "n6", "true")), TestHost.logs("Unity"));
    }

    @Test
    public void lifecycleReachesEveryViewAndOnDestroyForgetsTheIds() {
        AdfurikunMovieNativeAdViewController.initialize(activity, "n7");
        // n8 is never loaded or shown, yet onPause and onResume are expected to reach it as well.
        AdfurikunMovieNativeAdViewController.initialize(activity, "n8");
        AdfurikunMovieNativeAdViewController.load("n7");
        AdfurikunMovieNativeAdViewController.show("n7", 0f, 0f, 320f, 180f);
        View view = attachedView("n7");

        AdfurikunMovieNativeAdViewController.onPause();
        AdfurikunMovieNativeAdViewController.onResume();
        assertTrue(TestHost.logs("AdfurikunSdk").containsAll(Arrays.asList(
                "native onPause n7", "native onPause n8", "native onResume n7", "native onResume n8")));

        // onDestroy detaches the shown view and forgets both IDs, so the later load and play calls
        // log nothing on any tag.
        AdfurikunMovieNativeAdViewController.onDestroy();
        assertNull(view.getParent());
        ShadowLog.clear();
        AdfurikunMovieNativeAdViewController.load("n7");
        AdfurikunMovieNativeAdViewController.play("n8");
        assertEquals(Collections.emptyList(), ShadowLog.getLogs());
    }
}
