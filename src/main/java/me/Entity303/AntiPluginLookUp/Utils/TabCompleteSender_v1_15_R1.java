/*
 * Sends tab-completion suggestions to a player on a v1_15_R1 server, from either a computed list
 * or a caller-supplied array. Each public method fills a Brigadier SuggestionsBuilder, builds
 * Suggestions, wraps them in a PacketPlayOutTabComplete and sends it through the player's
 * connection. Constructors are called directly, but every method call goes through a lazily linked
 * method handle. On first use, a helper resolves a string spec through bootstrap into a
 * ConstantCallSite and caches the site, or the linkage error, in a Linkage cell for all later
 * calls. The static initializer must run first, filling the int table, then the string table, then
 * the specs.
 */
package me.Entity303.AntiPluginLookUp.Utils;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_15_R1.EntityPlayer;
import net.minecraft.server.v1_15_R1.Packet;
import net.minecraft.server.v1_15_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_15_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabCompleteSender_v1_15_R1 extends TabCompleteSender {
	/**
	 * Index table. Each entry equals its index except entries 6 and 7, which are swapped (ints[6]
	 * is 7, ints[7] is 6), so every array length and index elsewhere reads through it.
	 */
	private static int[] ints;
	private static String[] strings;
	/**
	 * Indexed by a call-site name parsed as a decimal integer. Each entry splits into owner class,
	 * member name, descriptor or classTypes index, and a kind marker that bootstrap reads.
	 */
	private static String[] linkSpecs;
	/**
	 * Field types for field-kind specs, which name them by index instead of by descriptor.
	 */
	private static Class<?>[] classTypes;

	@Override
	public void sendTabComplete(Player player, String command) {
		// The builder's input text is string entry 2 and its start offset is 0, so the suggestions
		// cover the input from its start.
		SuggestionsBuilder suggestionsBuilder = new SuggestionsBuilder(strings[ints[2]], ints[0]);
		String[] suggestions = filterSuggestions(this, player, command);
		int count = suggestions.length;
		int i = ints[0];
		// Walks indices 0 to count - 1 and adds each suggestion in array order. An empty array
		// adds nothing and still sends an empty packet.
		while (!greaterOrEqual(i, count)) {
			String suggestion = suggestions[i];
			addSuggestion(suggestionsBuilder, suggestion);
			
			i++;
		}
		// The first constructor argument comes from a second call to the player-only lookup, using
		// its length, not the length of the command-specific list added above.
		PacketPlayOutTabComplete packetPlayOutTabComplete = new PacketPlayOutTabComplete(
				filterSuggestions(this, player).length, build(suggestionsBuilder));
		sendPacket(getConnection(getHandle((CraftPlayer) player)), packetPlayOutTabComplete);
	}

	@Override
	public void sendCustomTabComplete(Player player, String[] customList) {
		// Uses string entry 1 as builder text. The packet's first argument below is the custom
		// array's length.
		SuggestionsBuilder suggestionsBuilder = new SuggestionsBuilder(strings[ints[1]], ints[0]);
		final int length = customList.length;
		int i = ints[0];
		while (!greaterOrEqual(i, length)) {
			String suggestion = customList[i];
			addSuggestion(suggestionsBuilder, suggestion);
			
			i++;
		}
		PacketPlayOutTabComplete packetPlayOutTabComplete = new PacketPlayOutTabComplete(customList.length,
				build(suggestionsBuilder));
		sendPacket(getConnection(getHandle((CraftPlayer) player)), packetPlayOutTabComplete);
	}

	@Override
	public void sendTabComplete(Player player) {
		// Uses string entry 0 as builder text, and calls the player-only lookup twice: once to
		// fill the builder and once for the packet's first argument.
		SuggestionsBuilder suggestionsBuilder = new SuggestionsBuilder(strings[ints[0]], ints[0]);
		String[] suggestions = filterSuggestions(this, player);
		int count = suggestions.length;
		int i = ints[0];
		while (!greaterOrEqual(i, count)) {
			String suggestion = suggestions[i];
			addSuggestion(suggestionsBuilder, suggestion);
			
			i++;
		}
		PacketPlayOutTabComplete packetPlayOutTabComplete = new PacketPlayOutTabComplete(
				filterSuggestions(this, player).length, build(suggestionsBuilder));
		sendPacket(getConnection(getHandle((CraftPlayer) player)), packetPlayOutTabComplete);
	}

	private static boolean greaterOrEqual(final int n, final int n2) {
		return n >= n2;
	}

	static {
		// The order matters: initStrings sizes its table and picks keys through ints, and
		// initLinkSpecs copies entries out of strings.
		initInts();
		initStrings();
		initLinkSpecs();
	}

	private static void sendPacket(PlayerConnection playerConnection, Packet<?> packet) {
		try {
			// Cell 5 with name "3" selects linkSpecs[3]. The linked target must have exactly the
			// type (PlayerConnection, Packet)void, or Linkage.link rejects it.
			linkedSite(Linkage.cells.get(5), 5, "3", sendPacketType()).getTarget().invokeExact(playerConnection, packet);
			return;
		} catch (Throwable t) {
			// pass rethrows the original throwable unchanged, checked ones included, so callers
			// see exactly what the target threw.
			throw Linkage.pass(t);
		}
	}

	private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType methodType)
			throws NoSuchMethodException, IllegalAccessException {
		try {
			// The separator is string entry 3, and String.split treats it as a regular expression.
			// A name that is not a valid index raises an exception, which is wrapped below.
			String[] parts = linkSpecs[Integer.parseInt(name)].split(strings[ints[3]]);
			Class<?> owner = Class.forName(parts[ints[0]]);
			String memberName = parts[ints[1]];
			MethodHandle methodHandle = null;
			// The length of the fourth part picks the member kind. Lengths 0 to 2 mean a method (2
			// virtual, 0 or 1 static); 3 means a getter, 4 a static getter, 5 a setter, and
			// anything longer a static setter. For example, a marker of length 4 reaches
			// findStaticGetter.
			int kind = parts[ints[3]].length();
			if (lessOrEqual(kind, ints[2])) {
				// The descriptor is resolved with this class's loader so that server and Brigadier
				// types named in it can be found.
				MethodType memberType = MethodType.fromMethodDescriptorString(parts[ints[2]],
						TabCompleteSender_v1_15_R1.class.getClassLoader());
				if (equalTo(kind, ints[2])) {
					methodHandle = lookup.findVirtual(owner, memberName, memberType);
					
				} else {
					methodHandle = lookup.findStatic(owner, memberName, memberType);
				}
				
			} else {
				// Field specs carry a decimal index into classTypes here instead of a descriptor.
				Class<?> fieldType = classTypes[Integer.parseInt(parts[ints[2]])];
				if (equalTo(kind, ints[3])) {
					methodHandle = lookup.findGetter(owner, memberName, fieldType);
					
				} else if (equalTo(kind, ints[4])) {
					methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
					
				} else if (equalTo(kind, ints[5])) {
					methodHandle = lookup.findSetter(owner, memberName, fieldType);
					
				} else {
					methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
				}
			}
			return new ConstantCallSite(methodHandle);
		} catch (Exception ex) {
			// Wrapping as BootstrapMethodError keeps it a LinkageError, which linkedSite catches
			// and caches.
			throw new BootstrapMethodError(ex);
		}
	}

	private static void initInts() {
		ints = new int[12];
		ints[0] = 0;
		ints[1] = 1;
		ints[2] = 2;
		ints[3] = 3;
		ints[4] = 4;
		ints[5] = 5;
		ints[6] = 7;
		ints[7] = 6;
		ints[8] = 8;
		ints[9] = 9;
		ints[10] = 10;
		ints[11] = 11;
	}

	private static void initStrings() {
		// Eleven entries, indices 0 to 10. Each decrypt helper returns null on failure, which
		// leaves that entry null.
		strings = new String[ints[11]];
		strings[ints[0]] = decryptAes("uMxZKBmp+oWLIRShqTX9sg==", "jCTwQ");
		strings[ints[1]] = decryptBlowfish("NUFBCF/fHE0=", "MAGCo");
		strings[ints[2]] = decryptDes("ufK+UDXuYIc=", "rBBZk");
		strings[ints[3]] = decryptDes("kEfCy5JPS6M=", "eFuJy");
		strings[ints[4]] = decodeXor("OgAFZykgGQkgP3sRECgtIRAXIiA8Bkw/egpDVxYZZFwHJz88BhtnCCcTBD0bORMbLDlvFQc9AzQcBiUub1pLBSUwBk0kIjsXATsqMwZNOi4nBAc7ZCNDPXh+CiBTZg47Bgs9MgUeAzAuJ0lYaWs=", "UrbIK");
		strings[ints[5]] = decodeXor("OCMFejg/KBQ3JzcgBXomMzQHMSd4MEALZGMZI2V7EygFPSEvFh01LDM0SyQ5Nz8UJhY5KB8xNiIvHjpvZnxRdHU=", "VFqTU");
		// Through the swapped index table, this fills entry 6 and the next line fills entry 7.
		strings[ints[7]] = decryptDes("J20tLMnGhB7NcaoolR5ZC+MdUmQczuUAKYEhgFVkomrjsf4qvJRqP+Kk2cA/52uWzr55BCIFTf9LMmd0qi0YpZbJr8FjtCkrJUt7k3brZ0pSYX2yeOOGVTQkhcx4tLtVIp0l2QbRbaOzsUd/MYbGIeOx/iq8lGo/4qTZwD/na5YLThMvhRXxKQ==", "bbGom");
		strings[ints[6]] = decryptDes("ol4ajgc64Agzv/9Ud5zUbFnNPVwlzso4GBRE1depdQDslSVOnGCFDIWXt//gTLMxJOZnC70VZblvfAuDir5r3LkfwJBlOvWYQL0NUmEFZNO34z0MgefPJsp7M69w2jkH+V5lOWZLXeA=", "FJtWf");
		strings[ints[8]] = decryptBlowfish("Xc1qiIGvdQrDk/BJnzt2Wc7apH3MzhzOJ4jf+GvKSTrcoNzcxBTAtn5oSul6p7htCXBSzQ6I9VshyJ6vnnLYPiSXNInaC2To1f1b7r3x87ROWGb4BVTT7mhuPRwiwKJdX5u5mht1Isk4yFd2x0H9qw==", "ijCOI");
		strings[ints[9]] = decryptDes("P2roK3FQMwb4hAAY/YcWZUpTvazaXH5oSKBzA/r/Hjbupmo5jMZPU9vv5i5ZLCGmQ4AI7UZUYhYMdDDp5Js4KzdO8LaIVZ9R7mo9k+baRXBGK8Xevaf953I1MeZWPAo5WC+VNIjndOQIymXW/79gnVreby7f4UYDlrUTwv6Vw3Q=", "qENOu");
		strings[ints[10]] = decodeXor("HTFgJisEPToadkBnYCIrBD0eDzAXPSAvKh8/GxNrJSAnDzZeAC8BBh85Pg8gBDEdBisUMTw8M0ELf1YaImV0BCAEFyEOKBE6KhB/WBghESJfNjsILhkgYQYrBD06GmogOC8aIAJvAgkkBjVhDyQeM2EwMQI9IAR+WQ8CCSQGNWEPJB4zYTAxAj0gBH5KdG4=", "pTNcE");
	}

	private static boolean lessThan(final int n, final int n2) {
		return n < n2;
	}

	private static String decodeXor(String encrypted, final String key) {
		// The Base64 payload is decoded to UTF-8 text before the XOR, so the XOR runs over chars,
		// not raw bytes.
		encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = ints[0];
		final char[] chars = encrypted.toCharArray();
		final int length = chars.length;
		int i = ints[0];
		while (lessThan(i, length)) {
			// The key repeats cyclically. With a 5-char key, char 7 is XORed with keyChars[2],
			// since 7 % 5 is 2.
			sb.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
			
			++keyIndex;
			++i;
			
		}
		return String.valueOf(sb);
	}

	private static boolean lessOrEqual(final int n, final int n2) {
		return n <= n2;
	}

	@SuppressWarnings("all")
	private static String decryptBlowfish(String encrypted, String key) {
		try {
			final Cipher instance = Cipher.getInstance("Blowfish");
			// Mode 2 is Cipher.DECRYPT_MODE. The key is the 16-byte MD5 digest of the key text.
			instance.init(ints[2],
					new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish"));
			return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			// Failure is printed and reported as null, not rethrown, so class initialization
			// continues.
			ex.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("all")
	private static String decryptAes(String encrypted, String key) {

		try {

			final Cipher instance = Cipher.getInstance("AES");
			// The SHA-256 digest gives a 32-byte AES key.
			instance.init(ints[2], new SecretKeySpec(
					MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
			return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static void initLinkSpecs() {
		// Seven specs, filled from strings as spec 0←9, 1←6, 2←8, 3←7, 4←5, 5←4 and 6←10.
		linkSpecs = new String[ints[6]];
		linkSpecs[ints[5]] = strings[ints[4]];
		linkSpecs[ints[4]] = strings[ints[5]];
		linkSpecs[ints[1]] = strings[ints[7]];
		linkSpecs[ints[3]] = strings[ints[6]];
		linkSpecs[ints[2]] = strings[ints[8]];
		linkSpecs[ints[0]] = strings[ints[9]];
		linkSpecs[ints[7]] = strings[ints[10]];
		classTypes = new Class[ints[1]];
		classTypes[ints[0]] = PlayerConnection.class;
	}

	@SuppressWarnings("all")
	private static String decryptDes(String encrypted, String key) {
		try {
			final Cipher instance = Cipher.getInstance("DES");
			// DES takes an 8-byte key, so only the first 8 of MD5's 16 bytes are kept.
			final byte[] copy = Arrays.copyOf(
					MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]);
			
			instance.init(ints[2], new SecretKeySpec(copy, "DES"));
			return new String(instance.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("all")
	private static boolean equalTo(final int n, final int n2) {
		return n == n2;
	}

	// Links the call site of the given cell once and caches either the site or the linkage error.
	private static CallSite linkedSite(Linkage linked, final int cell, final String name, final MethodType type) {
		// The caller passes the cell's current content, and null means the site is not linked yet.
		// Linking runs the bootstrap handle with this class's lookup, the spec name and the
		// required type.
		if (linked == null) {
			try {
				linked = Linkage.keep(cell, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), name, type), null);
			} catch (LinkageError error) {
				// A failed link is cached too, so every later call throws the same error without
				// retrying.
				linked = Linkage.keep(cell, null, error);
			}
		}
		return (CallSite) linked.get();
	}

	private static MethodHandle bootstrapHandle() {
		// Cell 1 holds the bootstrap handle, and call sites use cells 0 and 2 through 7, so the
		// two never collide.
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1,
						MethodHandles.lookup().findStatic(TabCompleteSender_v1_15_R1.class, "bootstrap", bootstrapType()),
						null);
			} catch (ReflectiveOperationException error) {
				// Lookup exceptions are turned into the matching LinkageError so they can be
				// stored and rethrown like link failures.
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(CallSite.class,
				new Class<?>[] { MethodHandles.Lookup.class, String.class, MethodType.class });
	}

	private static String[] filterSuggestions(final TabCompleteSender_v1_15_R1 sender,
			final Player player, final String command) {
		try {
			// invokeExact matches the call's static types exactly, so the String[] cast and
			// argument types must match filterType, or the call throws WrongMethodTypeException.
			return (String[]) linkedSite(Linkage.cells.get(0), 0, "6", filterType()).getTarget()
					.invokeExact(sender, player, command);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType filterType() {
		return MethodType.methodType(String[].class,
				new Class<?>[] { TabCompleteSender_v1_15_R1.class, Player.class, String.class });
	}

	private static SuggestionsBuilder addSuggestion(final SuggestionsBuilder suggestionsBuilder, final String s) {
		try {
			return (SuggestionsBuilder) linkedSite(Linkage.cells.get(2), 2, "1", addSuggestionType()).getTarget()
					.invokeExact(suggestionsBuilder, s);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType addSuggestionType() {
		return MethodType.methodType(SuggestionsBuilder.class,
				new Class<?>[] { SuggestionsBuilder.class, String.class });
	}

	private static String[] filterSuggestions(final TabCompleteSender_v1_15_R1 sender,
			final Player player) {
		try {
			return (String[]) linkedSite(Linkage.cells.get(3), 3, "0", completionsType()).getTarget()
					.invokeExact(sender, player);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType completionsType() {
		return MethodType.methodType(String[].class,
				new Class<?>[] { TabCompleteSender_v1_15_R1.class, Player.class });
	}

	private static Suggestions build(final SuggestionsBuilder suggestionsBuilder) {
		try {
			return (Suggestions) linkedSite(Linkage.cells.get(4), 4, "2", buildType()).getTarget()
					.invokeExact(suggestionsBuilder);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType buildType() {
		return MethodType.methodType(Suggestions.class, new Class<?>[] { SuggestionsBuilder.class });
	}

	private static MethodType sendPacketType() {
		// Two parameter types (PlayerConnection, Packet) and a void return, matching the exact
		// type sendPacket invokes with.
		final Class<?>[] array = new Class<?>[ints[2]];
		array[ints[0]] = PlayerConnection.class;
		array[ints[1]] = Packet.class;
		return MethodType.methodType(Void.TYPE, array);
	}

	private static PlayerConnection getConnection(final EntityPlayer entityPlayer) {
		try {
			return (PlayerConnection) linkedSite(Linkage.cells.get(6), 6, "4", getConnectionType()).getTarget()
					.invokeExact(entityPlayer);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType getConnectionType() {
		return MethodType.methodType(PlayerConnection.class, new Class<?>[] { EntityPlayer.class });
	}

	private static EntityPlayer getHandle(final CraftPlayer craftPlayer) {
		try {
			return (EntityPlayer) linkedSite(Linkage.cells.get(7), 7, "5", getHandleType()).getTarget()
					.invokeExact(craftPlayer);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType getHandleType() {
		return MethodType.methodType(EntityPlayer.class, new Class<?>[] { CraftPlayer.class });
	}

	/**
	 * One immutable record per cell that holds either a linked value or the LinkageError that
	 * replaced it.
	 */
	private static final class Linkage {
		/**
		 * Twenty slots. The shown code uses indices 0 through 7. A slot's first non-null record is
		 * never replaced.
		 */
		static final AtomicReferenceArray<Linkage> cells;
		final Object value;
		final LinkageError error;

		Linkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * The first writer wins. If two threads race, the loser's record is discarded and both
		 * return the stored one, so all callers share a single site or error.
		 */
		static Linkage keep(final int n, final Object o, final LinkageError linkageError) {
			Linkage.cells.compareAndSet(n, null, new Linkage(o, linkageError));
			return Linkage.cells.get(n);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * The array is (lookup, name, type), so array[2] is the requested MethodType. A result
		 * that is not a CallSite, or whose target type differs even slightly, is rejected.
		 */
		static Object link(final MethodHandle methodHandle, final Object... array) {
			try {
				final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
				if (!(invokeWithArguments instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) invokeWithArguments).getTarget().type().equals(array[ints[2]])) {
					throw new WrongMethodTypeException();
				}
				return invokeWithArguments;
			} catch (Error error) {
				throw error;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Requires a handle with at least two parameters whose first is a Lookup, invokes it with
		 * the array, and passes the result through an identity handle typed by the class in
		 * array[2].
		 */
		static Object constant(final MethodHandle methodHandle, final Object... array) {
			try {
				if (methodHandle.type().parameterCount() < 2
						|| methodHandle.type().parameterType(ints[0]) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) array[ints[2]]).invoke(methodHandle.invokeWithArguments(array));
			} catch (Error error) {
				throw error;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(final ReflectiveOperationException ex) {
			// A cause that is already a LinkageError is returned as is. Otherwise the error type
			// follows the exception type, with IncompatibleClassChangeError as the fallback.
			if (ex.getCause() instanceof LinkageError) {
				return (LinkageError) ex.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
			if (ex instanceof IllegalAccessException) {
				error = new IllegalAccessError(ex.getMessage());
			}
			if (ex instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(ex.getMessage());
			}
			if (ex instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(ex.getMessage());
			}
			// The cause is the underlying cause when there is one, else the exception itself.
			error.initCause(ex.getCause() == null ? ex : ex.getCause());
			return error;
		}

		static {
			cells = new AtomicReferenceArray<Linkage>(20);
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
			throw (T) t;
		}
	}
}
