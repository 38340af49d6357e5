package visual;

import base.JellyBeings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once for the whole run in MicroEmulator's Headless, in this JVM, and drives
 * its screens on the emulator's event thread, where the phone runs key presses and paints.
 */
@SuppressWarnings("unchecked")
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

	public static void show(Displayable d) {
		onEventThread(() -> JellyBeings.getDisplay().setCurrent(d));
	}

	/** Presses the keys one after another through the screen's own keyPressed. */
	public static void press(Canvas screen, int... keys) {
		for (int key : keys) {
			onEventThread(() -> {
				try {
					Method m = screen.getClass().getDeclaredMethod("keyPressed", int.class);
					m.setAccessible(true);
					m.invoke(screen, key);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			});
		}
	}

	/** Runs the action on the event thread and waits for it, the screen it shows and its paint. */
	public static void onEventThread(Runnable action) {
		serially(action);
		serially(() -> {});
		serially(() -> {});
	}

	/** Runs the action on the event thread, between two paints, and waits for it. */
	static void serially(Runnable action) {
		CountDownLatch done = new CountDownLatch(1);
		Throwable[] failure = new Throwable[1];
		JellyBeings.getDisplay().callSerially(() -> {
			try {
				action.run();
			} catch (Throwable t) {
				failure[0] = t;
			} finally {
				done.countDown();
			}
		});
		try {
			if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("event thread stuck");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/** Builds a screen on the event thread, since its constructor may take the display. */
	public static <T> T make(Supplier<T> screen) {
		Object[] made = new Object[1];
		onEventThread(() -> made[0] = screen.get());
		return (T) made[0];
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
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

	public static void set(Object owner, String name, Object value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the action and returns what it printed, the stand-ins' lines among it. */
	public static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
