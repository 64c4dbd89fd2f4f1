/*
 * Starts three local servers and points the app at them through system properties and a shared
 * preference. It then launches MainActivity, runs its main looper for about three seconds, prints
 * the home screen's texts and renders the window to a PNG file. The servers stay open until after
 * the screenshot, so anything the activity fetches must arrive within that wait.
 */
package com.example.adblocker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.adblocker.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.BackendServer;
import standin.HostsServer;
import standin.UpstreamDnsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would, against the stand-in servers of stubs/ on
 * this machine: prints what the main screen shows and saves it as target/main-screen.png.
 * Run it with: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        // try-with-resources closes the three servers in reverse order of opening, even when a
        // later step throws.
        try (BackendServer backend = new BackendServer();
             HostsServer hosts = new HostsServer();
             UpstreamDnsServer dns = new UpstreamDnsServer()) {
            // These values are all set before buildActivity, so anything the app reads while
            // starting up already sees the local servers.
            System.setProperty("adblocker.backend.url", backend.baseUrl());
            // hosts.serve publishes a one-entry hosts file, and its return value becomes the hosts
            // URL property.
            System.setProperty("adblocker.hosts.urls", hosts.serve("hosts.txt", "0.0.0.0 ads.example.org\n"));
            // commit() writes synchronously, so the dns_server value is stored before the activity
            // is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("adblock_prefs", 0).edit()
                    .putString("dns_server", dns.address()).commit();

            // setup() runs create, start, postCreate, resume and visible, so the window has a
            // laid-out decor view to draw later.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Thirty rounds of a 100 ms sleep give background work about three seconds to post
            // results. idle() then runs whatever has been queued on the main looper, which would
            // otherwise sit unexecuted in this test.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // binding is read directly from another package, so it has to stay public on
            // MainActivity.
            System.out.println("Status:  " + activity.binding.statusTitle.getText() + " — " + activity.binding.statusSubtitle.getText());
            System.out.println("Banner:  " + activity.binding.trialBannerText.getText() + " [" + activity.binding.trialBannerAction.getText() + "]");
            System.out.println("Stats:   " + activity.binding.adsBlockedText.getText() + " | " + activity.binding.queriesTodayText.getText()
                    + " | " + activity.binding.blockedTodayText.getText() + " | " + activity.binding.percentText.getText());

            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and a width or height of 0 would
            // make createBitmap throw. NATIVE graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, because FileOutputStream does not create
            // it. The quality of 100 has no effect on PNG, which is lossless.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen:  target/main-screen.png");
        }
    }
}
