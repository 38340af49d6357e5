package visual;

import base.JellyBeings;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once for the whole run in MicroEmulator's Headless, in this JVM, and drives
 * its screens on the emulator's event thread, as the phone would.
 */
public final class Emulator {

	private static boolean started = false;

	public static synchronized void start() {
		if (started) return;
		started = true;
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--propertiesjad", "JellyBeings.jad", "base.JellyBeings"});
		waitFor(() -> current() instanceof LogoScreen);
	}

	public static Displayable current() {
		return JellyBeings.getInstance() == null ? null : JellyBeings.getDisplay().getCurrent();
	}

	/** Runs the action on the event thread, where key presses and paints run, and waits for it. */
	public static void onEventThread(Runnable action) {
		CountDownLatch done = new CountDownLatch(1);
		JellyBeings.getDisplay().callSerially(() -> {
			try {
				action.run();
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("event thread stuck");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static Object get(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
