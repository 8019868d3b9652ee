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
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_13_R2.EntityPlayer;
import net.minecraft.server.v1_13_R2.Packet;
import net.minecraft.server.v1_13_R2.PacketPlayOutTabComplete;
import net.minecraft.server.v1_13_R2.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabCompleteSender_v1_13_R2 extends TabCompleteSender {

	static {
		initConstants();
		initStrings();
		initNames();
	}

	@Override
	public void sendTabComplete(Player p) {
		SuggestionsBuilder sb = new SuggestionsBuilder(strings[constants[0]], constants[0]);
		for (final String s : listCompletions3(this, p))
			addSuggestion3(sb, s);
		final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(getCompletions3(this, p).length, buildSuggestions3(sb));
		sendPacket3(getConnection3(getHandle3((CraftPlayer) p)), packet);
	}

	@Override
	public void sendCustomTabComplete(Player p, String[] completions) {
		SuggestionsBuilder sb = new SuggestionsBuilder(strings[constants[1]], constants[0]);
		for (final String s : completions)
			addSuggestion1(sb, s);
		final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(completions.length, buildSuggestions1(sb));
		sendPacket1(getConnection1(getHandle1((CraftPlayer) p)), packet);
	}

	@Override
	public void sendTabComplete(Player p, String message) {
		SuggestionsBuilder sb = new SuggestionsBuilder(strings[constants[2]], constants[0]);
		for (final String s : getMessageCompletions2(this, p, message))
			addSuggestion2(sb, s);
		final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(getCompletions2(this, p).length, buildSuggestions2(sb));
		sendPacket2(getConnection2(getHandle2((CraftPlayer) p)), packet);
	}
	
	private static boolean lessOrEqual(int lhs, int rhs) {return lhs <= rhs;}

	private static String decryptAes(String ciphertext, String password){
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
			Cipher decryptor = Cipher.getInstance("AES");
			decryptor.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(decryptor.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	private static String decryptBlowfish(String ciphertext, String password){
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher decryptor = Cipher.getInstance("Blowfish");
			decryptor.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(decryptor.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		strings = new String[constants[11]];
		strings[constants[0]] = decryptAes("0zjA5NbYxgYN17e991DZ9A==", "BDCsQ");
		strings[constants[1]] = decryptBlowfish("rKkdkGBDaPY=", "mgjcJ");
		strings[constants[2]] = decryptAes("kWe0Rjxq1vVl0hzuSC755Q==", "bamrn");
		strings[constants[3]] = decryptBlowfish("GHdGNQB+O0g=", "Dkrzt");
		strings[constants[4]] = decryptAes("6RxbuylGke5RJqg2TGCTG0k5HagyBDdVKoi3ZF0ZPW2KaaIdRGVRUQXCI4IG0VGLCvU1+a3oHb5Q4LTXHwnIct1sIYo6+uSZaxP5KgKt0D8=", "QuHHZ");
		strings[constants[5]] = decryptAes("vBtyLNbi0XxccSNHl4Uj7rRpU+HS88nsD2Zuo7r+5uPEjrWKbS6G23v2kWF+/5tDShR0cGa1Coy7naHrIN2KmritltYNOQpOxIm+BnbgGDUk95MnT0sQbY/vdB8i3GHvtySIRQNHq6lpm8hW+J9vqQ==", "CdfQg");
		strings[constants[7]] = decryptBlowfish("CT2ZHhyrh874gyKJjXFcbu91t1O0pmK3k1EIakx5G11ODc7CbVJv3C+gMS+FfA6MuQUiETKqIsgG22lwuv7jb5tr5CVfSqJAZMmVXtvkKN8WqbBm4H/xAGLlN4KIoC5CmbYbk7IGh2d92fGksXda9w==", "Gholo");
		strings[constants[6]] = decryptBlowfish("4Kko2tQyyFT33opW167/wXmAisdRXkdUhGpFxaoNXr0JlrpLOX/3tSJXiBUesRCCq8wS21E10Cfr3/+A8P/13+aBNVMFwQ8/Y/2wifAbI7KLDWjCDfQvZHkmEH8KhhoS2a0e0/iaf9GAcFOmVDEwSAmWuks5f/e1IleIFR6xEILWssl2mOaPIQ==", "caitG");
		strings[constants[8]] = decryptXor("GiMPXS8WJgMdJVcuEBolGCgLFjBXPxcUJRw/FhotF2IxBiUeKREHKxYiETE3ECAGFjBDLhcaLh12SloOGiMPXC8WJgMdJVYuEBolGCgLFjBWPxcUJRw/FhotF2MxBiUeKREHKxYiEUh4WWw=", "yLbsB");
		strings[constants[9]] = decryptAes("83Y2s1GSWKbubXHVuf4g0F5Gna1NgwWfqAWwkc4KZciXsx6bk+1TPBGVelywHWSnK6kc46LvubL0vaZX/JR21zJj+vAj81KQWc8R6yt+LEKvbJNsc19izeaUyGG2cE6Gm3eEjU/l7IcZFZKsUrLHx2yb+XFN2av1vXHbPgRJx8Q=", "mvTrG");
		strings[constants[10]] = decryptAes("Q0d2ryiVCmoN+Hy3nFhXBEKdAAABoyR4NcGNlVfI3sZlpXNDESp+EBp44Crl6ZQkS8/cYFS22tZDXaCKaJ3/Vf9FXU/FXUmmyGUcBbZ56713KzHFkKgkdW6zqlf+4EKOenH/nPLb4svrUC7pggW5zrPosz0nYOcmdq4zpuLveT3w5hVI2LqT5gPKbY+PJzap", "OJFPt");
	}
	private static void initNames() {
		names = new String[constants[6]];
		names[constants[4]] = strings[constants[4]];
		names[constants[3]] = strings[constants[5]];
		names[constants[5]] = strings[constants[7]];
		names[constants[1]] = strings[constants[6]];
		names[constants[2]] = strings[constants[8]];
		names[constants[0]] = strings[constants[9]];
		names[constants[7]] = strings[constants[10]];
		classes = new Class[constants[1]];
		classes[constants[0]] = PlayerConnection.class;
	}
	private static int[] constants;
	private static void initConstants() {
		// Index table; entries 6 and 7 are swapped
		constants = new int[12];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 7;
		constants[7] = 6;
		constants[8] = 8;
		constants[9] = 9;
		constants[10] = 10;
		constants[11] = 11;
	}
	private static String[] names;
	private static Class[] classes;
	private static String[] strings;

	// Resolves a call site from an entry of names: owner class, member name, descriptor or field type index, kind marker
	private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
		try {
			String[] entry = names[Integer.parseInt(name)].split(strings[constants[3]]);
			Class<?> owner = Class.forName(entry[constants[0]]);
			String member = entry[constants[1]];
			MethodHandle handle = null;
			int kind = entry[constants[3]].length();
			if (lessOrEqual(kind, constants[2])) {
				MethodType methodType = MethodType.fromMethodDescriptorString(entry[constants[2]], TabCompleteSender_v1_13_R2.class.getClassLoader());
				if (equal(kind, constants[2]))
					handle = lookup.findVirtual(owner, member, methodType);
				else
					handle = lookup.findStatic(owner, member, methodType);
			} else {
				Class<?> fieldType = classes[Integer.parseInt(entry[constants[2]])];
				if (equal(kind, constants[3]))
					handle = lookup.findGetter(owner, member, fieldType);
				else if (equal(kind, constants[4]))
					handle = lookup.findStaticGetter(owner, member, fieldType);
				else if (equal(kind, constants[5]))
					handle = lookup.findSetter(owner, member, fieldType);
				else
					handle = lookup.findStaticSetter(owner, member, fieldType);
			}
			return new ConstantCallSite(handle);
		} catch (Exception e) {
			throw new BootstrapMethodError(e);
		}
	}

	// Lazily linked call sites resolved through the bootstrap method
	private static final class Linkage {
		static final AtomicReferenceArray<Linkage>
	                       cells = new AtomicReferenceArray<>(20);
		final Object       value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		Object get() {
			if (error != null)  throw error;
			return value;
		}

		/** Invokes a bootstrap method to create and bootstrap a CallSite. */
		static Object createCallSite(MethodHandle bsm, Object... args) {
			try {
				Object callSite = bsm.invokeWithArguments(args);
				if (! (callSite instanceof CallSite))
					throw new ClassCastException();
				if (! ((CallSite) callSite).getTarget().type().equals(args[2]))
					throw new WrongMethodTypeException();
				return callSite;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}
		/** Invokes a bootstrap method to create and resolve a dynamic constant. */
		static Object constant(MethodHandle bsm, Object... args) {
			try {
				if (bsm.type().parameterCount() < 2 ||
					bsm.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) args[2])
						.invoke(bsm.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}
		/** Converts a failed reflective lookup into the matching linkage error. */
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError)
				return (LinkageError) e.getCause();
			LinkageError ret =
				new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException)
				ret = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException)
				ret = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException)
				ret = new NoSuchFieldError(e.getMessage());
			ret.initCause(e.getCause() != null ? e.getCause() : e);
			return ret;
		}

		/** Rethrow any exception. */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
			throw (T) e;
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null)
			try {
				linked = Linkage.keep(1, MethodHandles.lookup()
					.findStatic(TabCompleteSender_v1_13_R2.class, "bootstrap", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				linked = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				linked = Linkage.keep(1, null, e);
			}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class);
	}

	private static MethodType suggestType() {
		return MethodType.methodType(SuggestionsBuilder.class, SuggestionsBuilder.class, String.class);
	}

	private static MethodType buildType() {
		return MethodType.methodType(Suggestions.class, SuggestionsBuilder.class);
	}

	private static MethodType sendPacketType() {
		return MethodType.methodType(void.class, PlayerConnection.class, Packet.class);
	}

	private static MethodType connectionType() {
		return MethodType.methodType(PlayerConnection.class, EntityPlayer.class);
	}

	private static MethodType handleType() {
		return MethodType.methodType(EntityPlayer.class, CraftPlayer.class);
	}

	private static MethodType messageCompletionsType() {
		return MethodType.methodType(String[].class, TabCompleteSender_v1_13_R2.class, Player.class, String.class);
	}

	private static MethodType completionsType() {
		return MethodType.methodType(String[].class, TabCompleteSender_v1_13_R2.class, Player.class);
	}

	private static Object link(Linkage linked, int cell, String name, MethodType type) {
		if (linked == null)
			try {
				linked = Linkage.keep(cell, Linkage.createCallSite(bootstrapHandle(), MethodHandles.lookup(), name, type), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(cell, null, e);
			}
		return linked.get();
	}

	private static SuggestionsBuilder addSuggestion1(SuggestionsBuilder builder, String text) {
		Object site = link(Linkage.cells.get(0), 0, "1", suggestType());
		try {
			return (SuggestionsBuilder) ((CallSite) site).getTarget().invokeExact(builder, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Suggestions buildSuggestions1(SuggestionsBuilder builder) {
		Object site = link(Linkage.cells.get(2), 2, "2", buildType());
		try {
			return (Suggestions) ((CallSite) site).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void sendPacket1(PlayerConnection con, Packet<?> packet) {
		Object site = link(Linkage.cells.get(3), 3, "3", sendPacketType());
		try {
			((CallSite) site).getTarget().invokeExact(con, (Packet) packet);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static PlayerConnection getConnection1(EntityPlayer handle) {
		Object site = link(Linkage.cells.get(4), 4, "4", connectionType());
		try {
			return (PlayerConnection) ((CallSite) site).getTarget().invokeExact(handle);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static EntityPlayer getHandle1(CraftPlayer p) {
		Object site = link(Linkage.cells.get(5), 5, "5", handleType());
		try {
			return (EntityPlayer) ((CallSite) site).getTarget().invokeExact(p);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String[] getMessageCompletions2(TabCompleteSender_v1_13_R2 sender, Player p, String message) {
		Object site = link(Linkage.cells.get(6), 6, "6", messageCompletionsType());
		try {
			return (String[]) ((CallSite) site).getTarget().invokeExact(sender, p, message);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static SuggestionsBuilder addSuggestion2(SuggestionsBuilder builder, String text) {
		Object site = link(Linkage.cells.get(7), 7, "1", suggestType());
		try {
			return (SuggestionsBuilder) ((CallSite) site).getTarget().invokeExact(builder, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String[] getCompletions2(TabCompleteSender_v1_13_R2 sender, Player p) {
		Object site = link(Linkage.cells.get(8), 8, "0", completionsType());
		try {
			return (String[]) ((CallSite) site).getTarget().invokeExact(sender, p);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Suggestions buildSuggestions2(SuggestionsBuilder builder) {
		Object site = link(Linkage.cells.get(9), 9, "2", buildType());
		try {
			return (Suggestions) ((CallSite) site).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void sendPacket2(PlayerConnection con, Packet<?> packet) {
		Object site = link(Linkage.cells.get(10), 10, "3", sendPacketType());
		try {
			((CallSite) site).getTarget().invokeExact(con, (Packet) packet);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static PlayerConnection getConnection2(EntityPlayer handle) {
		Object site = link(Linkage.cells.get(11), 11, "4", connectionType());
		try {
			return (PlayerConnection) ((CallSite) site).getTarget().invokeExact(handle);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static EntityPlayer getHandle2(CraftPlayer p) {
		Object site = link(Linkage.cells.get(12), 12, "5", handleType());
		try {
			return (EntityPlayer) ((CallSite) site).getTarget().invokeExact(p);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String[] listCompletions3(TabCompleteSender_v1_13_R2 sender, Player p) {
		Object site = link(Linkage.cells.get(13), 13, "0", completionsType());
		try {
			return (String[]) ((CallSite) site).getTarget().invokeExact(sender, p);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static SuggestionsBuilder addSuggestion3(SuggestionsBuilder builder, String text) {
		Object site = link(Linkage.cells.get(14), 14, "1", suggestType());
		try {
			return (SuggestionsBuilder) ((CallSite) site).getTarget().invokeExact(builder, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String[] getCompletions3(TabCompleteSender_v1_13_R2 sender, Player p) {
		Object site = link(Linkage.cells.get(15), 15, "0", completionsType());
		try {
			return (String[]) ((CallSite) site).getTarget().invokeExact(sender, p);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Suggestions buildSuggestions3(SuggestionsBuilder builder) {
		Object site = link(Linkage.cells.get(16), 16, "2", buildType());
		try {
			return (Suggestions) ((CallSite) site).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void sendPacket3(PlayerConnection con, Packet<?> packet) {
		Object site = link(Linkage.cells.get(17), 17, "3", sendPacketType());
		try {
			((CallSite) site).getTarget().invokeExact(con, (Packet) packet);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static PlayerConnection getConnection3(EntityPlayer handle) {
		Object site = link(Linkage.cells.get(18), 18, "4", connectionType());
		try {
			return (PlayerConnection) ((CallSite) site).getTarget().invokeExact(handle);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static EntityPlayer getHandle3(CraftPlayer p) {
		Object site = link(Linkage.cells.get(19), 19, "5", handleType());
		try {
			return (EntityPlayer) ((CallSite) site).getTarget().invokeExact(p);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static boolean equal(int a, int b) {
		return a == b;
	}

	private static String decryptXor(String data, String password){
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] passwordArray = password.toCharArray();
		int passwordPosition = constants[0];
		for (char c : data.toCharArray()) {
			result.append((char) (c ^ passwordArray[passwordPosition++ % passwordArray.length]));
		}
		return String.valueOf(result);
	}
}
