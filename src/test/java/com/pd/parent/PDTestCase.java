package com.pd.parent;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pd.server.PDStubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test against a freshly seeded stand-in server on 127.0.0.1 (-Dpd.host in the pom). */
@RunWith(RobolectricTestRunner.class)
public abstract class PDTestCase {
	protected PDStubServer mServer;

	@Before
	public void startServer() throws Exception {
		mServer = new PDStubServer();
		mServer.start();
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/**
	 * Runs the main looper, its clock keeping pace with the real one, until the condition holds
	 * (the app's answers come from the server on other threads).
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (Boolean.TRUE.equals(condition.call()))
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			Thread.sleep(10);
		}
	}
}
