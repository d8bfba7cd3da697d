/*
 * Boots the app inside Robolectric the way a device would, then saves a picture of the first
 * screen. It starts the server replacement, builds and shows LoginActivity, and starts
 * HeartbeatService. It then runs the main looper until the action bar subtitle mentions the
 * server, draws the window into a bitmap and writes it out as a PNG. The finally block stops the
 * server whether the wait succeeds or fails.
 */
package com.garbevia.cashless;

import static com.garbevia.cashless.TestSupport.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garbevia.cashless.activities.LoginActivity;
import com.garbevia.cashless.services.HeartbeatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import fcsserver.FcsServer;

/**
 * The program's start on its host, Robolectric: the FCS server replacement, then the app with its
 * heartbeat and launcher screen, drawn to target/launcher.png. Run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        FcsServer server = TestSupport.startServer();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Flags 0 and start id 1, as for a first plain start of the service.
            Robolectric.buildService(HeartbeatService.class).create().startCommand(0, 1);
            // waitFor idles the main looper, where Volley answers arrive, and fails after 15
            // seconds. A subtitle beginning with "Server" is the sign that the screen has heard
            // from the server.
            waitFor(() -> login.getSupportActionBar().getSubtitle() != null
                    && login.getSupportActionBar().getSubtitle().toString().startsWith("Server"));
            View screen = login.getWindow().getDecorView();
            // Sized from the decor view's laid-out size, which follows the 800dp by 600dp
            // qualifiers. ARGB_8888 keeps full colour and alpha.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Native graphics mode is what makes this draw real pixels into the bitmap.
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so target must already exist there.
            try (OutputStream out = new FileOutputStream("target/launcher.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
