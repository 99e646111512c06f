package com.evtadex.android.evtadex.screen.loading;

import android.app.Activity;

import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The start command: starts the app under Robolectric the way Android does, against the backend
 * stand-in on this machine, and shows the screen reached.
 *
 *     mvn -q -B test -Dtest=StartApp                        (a signed-out user)
 *     mvn -q -B test -Dtest=StartApp -Dstart.signedIn=true  (a signed-in user)
 *
 * It starts the backend (stubs/com/evtadex/backend) and points the app at it, launches the
 * manifest's launcher, follows each activity started, then prints the screen reached (its view
 * tree: class, id, text) and the calls the backend served, and writes the screenshot
 * target/start/SCREEN.png and the tree target/start/SCREEN.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void start() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        System.out.println("backend: " + backend.getBaseUrl());
        if (Boolean.getBoolean("start.signedIn")) {
            backend.addAccount("diver@example.com", "open-water-1", "Diver", true);
            AppStart.signIn("diver@example.com", "open-water-1");
            System.out.println("signed in as diver@example.com");
        }

        Activity screen = AppStart.launch();
        String name = screen.getClass().getSimpleName();
        String tree = AppStart.viewTree(screen);
        File folder = new File(System.getProperty("user.dir"), "target/start");
        File png = AppStart.screenshot(screen, new File(folder, name + ".png"));
        try (Writer out = new FileWriter(new File(folder, name + ".txt"))) {
            out.write(tree);
        }

        System.out.println("screen reached: " + screen.getClass().getName());
        System.out.print(tree);
        System.out.println("backend calls:");
        for (String call : backend.getRequestLog()) {
            System.out.println("  " + call);
        }
        System.out.println("screenshot: " + png.getPath());
    }
}
