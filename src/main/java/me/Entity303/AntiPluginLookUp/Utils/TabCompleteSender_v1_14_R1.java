/*
 * Builds Brigadier suggestion lists and sends them to a player as a tab-complete packet, in three
 * ways: from suggestions for a token, from the player's own suggestions, or from tokens the caller
 * supplies. Every call on the suggestion source, the builder, the player handle and its connection
 * goes through a static wrapper. On first use, that wrapper resolves a member through bootstrap
 * from a table of encoded descriptors, then caches the call site in Linkage.cells. The static
 * initializer must run initConstants, initStrings and initClasses in that order, because decoding
 * reads constants and the descriptor table reads the decoded strings.
 */
package me.Entity303.AntiPluginLookUp.Utils;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_14_R1.EntityPlayer;
import net.minecraft.server.v1_14_R1.Packet;
import net.minecraft.server.v1_14_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_14_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabCompleteSender_v1_14_R1 extends TabCompleteSender {

	/**
	 * Descriptor strings indexed by the number passed to bootstrap as its name; each splits into a
	 * class name, a member name, a descriptor or class index, and a kind field.
	 */
	private static String[] methodNames;
	/**
	 * Small integers used for every index, length and mode in this class; entries 6 and 7 hold 7
	 * and 6, so constants[6] is 7, not 6.
	 */
	private static int[] constants;
	/**
	 * Decoded strings: slots 0 to 2 seed the builders, slot 3 is the separator bootstrap splits
	 * descriptors on, and slots 4 to 10 fill methodNames.
	 */
	private static String[] strings;
	/**
	 * Field types for field-kind descriptors, indexed by the number in a descriptor's third part.
	 */
	private static Class[] classes;

	static {
		// Order matters: the decoders read constants[0], [2] and [8], and initClasses reads
		// strings, so each step depends on the one before it.
		initConstants();
		initStrings();
		initClasses();
	}

	private static boolean isLessOrEqual(int a, int b) {
		return a <= b;
	}

	/**
	 * The key is the SHA-256 digest of the UTF-8 key text, giving a 32-byte AES key, and the input
	 * is Base64. constants[2] is 2, which is Cipher.DECRYPT_MODE. On any exception this prints the
	 * trace and returns null, leaving that strings slot null.
	 */
	private static String decryptAes(String input, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(digest, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(constants[2], secretKey);
			byte[] decoded = Base64.getDecoder()
					.decode(input.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Base64-decodes the input to UTF-8 text, then XORs each char with the key chars in turn.
	 */
	private static String decryptXor(String input, String key) {
		input = new String(Base64.getDecoder()
				.decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keys = key.toCharArray();
		int keyIndex = constants[0];
		char[] inputArray = input.toCharArray();
		int length = inputArray.length;
		// keyIndex starts at 0 alongside i, so char i uses keys[i % key length]; with a 5-char
		// key, char 7 uses keys[2]. An empty key makes the modulo divide by zero.
		for (int i = constants[0]; isLessThan(i, length); i++) {
			char c = inputArray[i];
			char decryptedChar = (char) (c
					^ keys[keyIndex % keys.length]);
			result.append(decryptedChar);
			keyIndex++;
		}
		return String.valueOf(result);
	}

	@Override
	public void sendTabComplete(Player player, String token) {
		// The builder's input text is strings[2] and its start offset is 0.
		final SuggestionsBuilder builder = new SuggestionsBuilder(strings[constants[2]],
				constants[0]);
		// Suggestions come from entry 6 called with this, the player and the token, and each one
		// is added through entry 1.
		for (final String suggestion : siteGetSuggestions0(this, player, token)) {
			siteAddSuggestion1(builder, suggestion);
		}
		// The first packet argument is the length of the array from entry 0, which is a separate
		// call from the suggestion loop. The second is the Suggestions built through entry 2.
		final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(
				siteGetPlayerSuggestions2(this, player).length, siteBuild3(builder));
		// The cast throws ClassCastException for a Player that is not a CraftPlayer. Entry 3
		// yields the handle, entry 4 its connection, and entry 5 sends the packet.
		siteSendPacket4(siteGetConnection5(siteGetHandle6((CraftPlayer) player)), packet);
	}

	@Override
	public void sendCustomTabComplete(Player player, String[] tokens) {
		// The builder's input is strings[1]. The packet's first argument is tokens.length, so an
		// empty array sends 0 with no suggestions, and a null array throws NullPointerException at
		// the loop.
		final SuggestionsBuilder builder = new SuggestionsBuilder(strings[constants[1]],
				constants[0]);
		for (final String token : tokens) {
			siteAddSuggestion7(builder, token);
		}
		final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(
				tokens.length, siteBuild8(builder));
		// This chain uses cells 10 to 12 rather than 5 to 7, so each public method binds and
		// caches its own call sites.
		siteSendPacket9(siteGetConnection10(siteGetHandle11((CraftPlayer) player)), packet);
	}

	private static void initConstants() {
		constants = new int[12];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		// These two values are swapped, which initStrings and initClasses rely on when they index
		// with constants[6] and constants[7].
		constants[6] = 7;
		constants[7] = 6;
		constants[8] = 8;
		constants[9] = 9;
		constants[10] = 10;
		constants[11] = 11;
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static void initClasses() {
		// Seven slots, because constants[6] is 7. Tracing the swapped constants, entry 0 takes
		// strings[7] and entry 4 takes strings[6].
		methodNames = new String[constants[6]];
		methodNames[constants[3]] = strings[constants[4]];
		methodNames[constants[1]] = strings[constants[5]];
		methodNames[constants[4]] = strings[constants[7]];
		methodNames[constants[0]] = strings[constants[6]];
		methodNames[constants[5]] = strings[constants[8]];
		methodNames[constants[7]] = strings[constants[9]];
		methodNames[constants[2]] = strings[constants[10]];
		// A single slot, so only a field descriptor whose third part parses to 0 resolves.
		classes = new Class[constants[1]];
		classes[constants[0]] = PlayerConnection.class;
	}

	/**
	 * The key is the MD5 digest of the key text (16 bytes) cut to constants[8], which is 8 bytes,
	 * the DES key length. Decryption and failure handling are the same as in decryptAes.
	 */
	private static String decryptDes(String input, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = Arrays.copyOf(digest, constants[8]);
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[2], secretKey);
			byte[] decoded = Base64.getDecoder()
					.decode(input.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void sendTabComplete(Player player) {
		// The builder's input is strings[0]. Both the loop (cell 13) and the packet's first
		// argument (cell 15) call entry 0, so that source runs twice per send.
		final SuggestionsBuilder builder = new SuggestionsBuilder(strings[constants[0]],
				constants[0]);
		for (final String suggestion : siteGetSuggestions12(this, player)) {
			siteAddSuggestion13(builder, suggestion);
		}
		final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(
				siteGetPlayerSuggestions14(this, player).length, siteBuild15(builder));
		siteSendPacket16(siteGetConnection17(siteGetHandle18((CraftPlayer) player)), packet);
	}

	/**
	 * Each string is decoded from its (data, key) pair. Slots 6 and 7 are filled in swapped order
	 * through the constants.
	 */
	private static void initStrings() {
		// Eleven slots, because constants[11] is 11; each index 0 to 10 is written exactly once
		// below.
		strings = new String[constants[11]];
		strings[constants[0]] = decryptBlowfish("JeRUqZkVGzM=",
				"VIOJU");
		strings[constants[1]] = decryptXor("Ww==",
				"tTszU");
		strings[constants[2]] = decryptDes("rmzrLn60bt8=",
				"gtTeG");
		strings[constants[3]] = decryptXor("TQ==",
				"wbDQX");
		strings[constants[4]] = decryptAes("YWvLi9X8mcCdHYNQyyauDOlHQXOVJn82eCLlE1UJxlLWz7dXX5AFukQvhth7BL/vgjTbAHbEGGxR7lKULqwzr53lrkxyG5HBQZ2/EJycVt4eWgVVvNUloAW+d0BFVGexcs7UGkACdZKwDLHGrr/K/w==",
				"bxQbU");
		strings[constants[5]] = decryptDes("5yj33Ed0aId8S5AzXBWy8I4tVozuy9VaRKrOD2Na1hBWM4WYNFTk2CfetqEEin4OQyzLCaLy26vrt63abaJY+4iigyilwhqS+X8oZaEPhIbQm2G5w0f8SUQfwbtIW2sdRcNqiDjtd7NZCr5nBzPOTlYzhZg0VOTYJ962oQSKfg5S7snqqsoCDQ==",
				"onKuG");
		strings[constants[7]] = decryptBlowfish(
				"FyPuHj8He6vAlbOy1eVrNngZ8uFjZGFcI/qVghCBeRDqpXrPInu5P9CqCtLh9fO0"
						+ "xI2qc+Xb54cGE7V+kbeObvTp8EaKvt04",
				"TjTwu");
		strings[constants[6]] = decryptDes("Iy/XCg03b1ufyEH4hFiDwdPFmXzZBu8KiaMnt1j0i2bBvqOt3LTbzbLxfkz+b9GTv57"
						+ "x66CzIjz6aUpHheAf0qZzP9EaflvvyDOB83HOg5uvZyPxSZEmUP/qIUnivRDSqTHTpRC/JPxeGgs8WccIZBjBFk9heb3X7K2lC6AVBbg=",
				"vGOAw");
		strings[constants[8]] = decryptBlowfish(
				"J/kMz3eaX3bwUVHklIXqIkfMJJcVwG6za5G0/Qo47MKkMtnrMzJbKXZFLij890r8"
						+ "JURekJq+LXMebMafunxkzZ0jvmzKYAg5KHnlEhQMm0rNnCkJKuaIiwg6knOoZBm5VFTrVCDMJwU=",
				"Oxxbd");
		strings[constants[9]] = decryptAes("2pI9DgJKlPZacDOImnqQ7F/DDtwjAlhIF5PfG58jv/fVcfrZNuoLy+7+aXfzMfqxswdmV2tomLZdRHXque4JRYK64+92cPe/GdlL"
						+ "XDLcHvLZumyQ8lJ5XwquchmIydLggVW0fYNugy+s3Nk2phWvHSHTXmrxynESegTdcyqxF37DxqtFdhc9QQEwDlT4oYer",
				"vJErb");
		strings[constants[10]] = decryptBlowfish("JiDPsQ477OF7Lp1DAdTCDSLJqZAkIGMotjQklzWp5rLl3ZfS1rW8qWxY//c+FCYw9gTpUdibj7kBlAH"
						+ "VUDQjQ4WF9UEe+vfTR4apFl/JaHbgKK/WK005uqBOH5zemiRE74hIsNi++hZ9Y3Q484qw9w==",
				"ZLLsQ");
	}

	/**
	 * The key is the full 16-byte MD5 digest of the key text. It decrypts in the same mode as the
	 * other decoders and returns null on failure.
	 */
	private static String decryptBlowfish(String input, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(digest, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(constants[2], secretKey);
			byte[] decoded = Base64.getDecoder()
					.decode(input.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Resolves a member handle for a call site. The name is a decimal index into methodNames, and
	 * the descriptor there is split on strings[3] into class name, member name, third part and
	 * kind part.
	 */
	private static CallSite bootstrap(Lookup lookup, String name, MethodType type)
			throws IllegalAccessException, NoSuchMethodException {
		try {
			String[] nameSplit = methodNames[Integer.parseInt(name)]
					.split(strings[constants[3]]);
			Class<?> clazz = Class.forName(nameSplit[constants[0]]);
			String methodName = nameSplit[constants[1]];
			MethodHandle handle = null;
			// The length of the fourth part picks the kind: 0 or 1 gives a static method, 2 a
			// virtual method, 3 a getter, 4 a static getter, 5 a setter, and anything longer a
			// static setter. For example, a fourth part of length 2 parses the third part as a
			// method descriptor and calls findVirtual.
			int lengthSpace = nameSplit[constants[3]].length();
			if (isLessOrEqual(lengthSpace, constants[2])) {
				// Class names inside the descriptor are resolved with this class's loader.
				MethodType methodType = MethodType.fromMethodDescriptorString(
						nameSplit[constants[2]],
						TabCompleteSender_v1_14_R1.class.getClassLoader());
				if (isEqual(lengthSpace, constants[2])) {
					handle = lookup.findVirtual(clazz, methodName, methodType);
				} else {
					handle = lookup.findStatic(clazz, methodName, methodType);
				}
			} else {
				// For field kinds, the third part is a decimal index into classes and gives the
				// field type.
				Class fieldClass = classes[Integer.parseInt(nameSplit[constants[2]])];
				if (isEqual(lengthSpace, constants[3])) {
					handle = lookup.findGetter(clazz, methodName, fieldClass);
				} else if (isEqual(lengthSpace, constants[4])) {
					handle = lookup.findStaticGetter(clazz, methodName, fieldClass);
				} else if (isEqual(lengthSpace, constants[5])) {
					handle = lookup.findSetter(clazz, methodName, fieldClass);
				} else {
					handle = lookup.findStaticSetter(clazz, methodName, fieldClass);
				}
			}
			// A ConstantCallSite never changes its target, so the cached wrappers can reuse it for
			// every call.
			return new ConstantCallSite(handle);
		} catch (Exception e) {
			// Any failure becomes a BootstrapMethodError, including a bad index, a missing class
			// or a missing member.
			throw new BootstrapMethodError(e);
		}
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	/**
	 * Each wrapper reads its own cell. If the cell is empty, it bootstraps with a fresh lookup,
	 * its entry number and its expected type, then stores either the site or the LinkageError
	 * through keep. invokeExact needs the argument and cast types to match that expected type
	 * exactly; otherwise it throws WrongMethodTypeException. Any throwable is rethrown unchanged
	 * through pass.
	 */
	private static String[] siteGetSuggestions0(TabCompleteSender_v1_14_R1 self, Player player, String value) {
		Linkage cell = Linkage.cells.get(0); if (cell == null) try { cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", suggestionsType()), null); } catch (LinkageError error) { cell = Linkage.keep(0, null, error); }
		try { return (String[]) ((CallSite) cell.get()).getTarget().invokeExact(self, player, value); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static MethodHandle bootstrapHandle() {
		// Cell 1 caches the handle to bootstrap itself. A ReflectiveOperationException is turned
		// into a LinkageError by failure and cached like any other error.
		Linkage cell = Linkage.cells.get(1); if (cell == null) try { cell = Linkage.keep(1, MethodHandles.lookup().findStatic(TabCompleteSender_v1_14_R1.class, "bootstrap", bootstrapType()), null); } catch (ReflectiveOperationException error) { cell = Linkage.keep(1, null, Linkage.failure(error)); } catch (LinkageError error) { cell = Linkage.keep(1, null, error); }
		return (MethodHandle) cell.get();
	}

	private static MethodType bootstrapType() {
		// Must match bootstrap's parameter list (Lookup, String, MethodType) and its CallSite
		// return type, or findStatic fails.
		return MethodType.methodType(CallSite.class, new Class<?>[] { Lookup.class, String.class, MethodType.class });
	}

	private static MethodType suggestionsType() {
		// Linkage.site checks the bound target against this type, so it must equal the types used
		// in the invokeExact call below.
		return MethodType.methodType(String[].class, new Class<?>[] { TabCompleteSender_v1_14_R1.class, Player.class, String.class });
	}

	/**
	 * Entry 1 in cell 2; the same entry is bound again in cells 8 and 14.
	 */
	private static SuggestionsBuilder siteAddSuggestion1(SuggestionsBuilder self, String value) {
		Linkage cell = Linkage.cells.get(2); if (cell == null) try { cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", addSuggestionType()), null); } catch (LinkageError error) { cell = Linkage.keep(2, null, error); }
		try { return (SuggestionsBuilder) ((CallSite) cell.get()).getTarget().invokeExact(self, value); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static MethodType addSuggestionType() {
		return MethodType.methodType(SuggestionsBuilder.class, new Class<?>[] { SuggestionsBuilder.class, String.class });
	}

	/**
	 * Entry 0 in cell 3; it is called with only this and the player.
	 */
	private static String[] siteGetPlayerSuggestions2(TabCompleteSender_v1_14_R1 self, Player player) {
		Linkage cell = Linkage.cells.get(3); if (cell == null) try { cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", playerSuggestionsType()), null); } catch (LinkageError error) { cell = Linkage.keep(3, null, error); }
		try { return (String[]) ((CallSite) cell.get()).getTarget().invokeExact(self, player); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static MethodType playerSuggestionsType() {
		return MethodType.methodType(String[].class, new Class<?>[] { TabCompleteSender_v1_14_R1.class, Player.class });
	}

	/**
	 * Entry 2 in cell 4 turns the builder into the Suggestions carried by the packet.
	 */
	private static Suggestions siteBuild3(SuggestionsBuilder self) {
		Linkage cell = Linkage.cells.get(4); if (cell == null) try { cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", buildType()), null); } catch (LinkageError error) { cell = Linkage.keep(4, null, error); }
		try { return (Suggestions) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static MethodType buildType() {
		return MethodType.methodType(Suggestions.class, new Class<?>[] { SuggestionsBuilder.class });
	}

	/**
	 * The target returns void, so the invokeExact result is not cast or used; a cast would change
	 * the call type and fail the exact match.
	 */
	private static void siteSendPacket4(PlayerConnection self, Packet packet) {
		Linkage cell = Linkage.cells.get(5); if (cell == null) try { cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", sendPacketType()), null); } catch (LinkageError error) { cell = Linkage.keep(5, null, error); }
		try { ((CallSite) cell.get()).getTarget().invokeExact(self, packet); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static MethodType sendPacketType() {
		return MethodType.methodType(void.class, new Class<?>[] { PlayerConnection.class, Packet.class });
	}

	/**
	 * Entry 4 in cell 6 maps the handle to its PlayerConnection.
	 */
	private static PlayerConnection siteGetConnection5(EntityPlayer self) {
		Linkage cell = Linkage.cells.get(6); if (cell == null) try { cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", connectionType()), null); } catch (LinkageError error) { cell = Linkage.keep(6, null, error); }
		try { return (PlayerConnection) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static MethodType connectionType() {
		return MethodType.methodType(PlayerConnection.class, new Class<?>[] { EntityPlayer.class });
	}

	/**
	 * Entry 3 in cell 7 maps the CraftPlayer to its EntityPlayer handle.
	 */
	private static EntityPlayer siteGetHandle6(CraftPlayer self) {
		Linkage cell = Linkage.cells.get(7); if (cell == null) try { cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", handleType()), null); } catch (LinkageError error) { cell = Linkage.keep(7, null, error); }
		try { return (EntityPlayer) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static MethodType handleType() {
		return MethodType.methodType(EntityPlayer.class, new Class<?>[] { CraftPlayer.class });
	}

	/**
	 * Cells 8 to 12 repeat entries 1, 2, 5, 4 and 3 for sendCustomTabComplete. An error cached in
	 * one cell does not stop the same entry from binding in another cell.
	 */
	private static SuggestionsBuilder siteAddSuggestion7(SuggestionsBuilder self, String value) {
		Linkage cell = Linkage.cells.get(8); if (cell == null) try { cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", addSuggestionType()), null); } catch (LinkageError error) { cell = Linkage.keep(8, null, error); }
		try { return (SuggestionsBuilder) ((CallSite) cell.get()).getTarget().invokeExact(self, value); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static Suggestions siteBuild8(SuggestionsBuilder self) {
		Linkage cell = Linkage.cells.get(9); if (cell == null) try { cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", buildType()), null); } catch (LinkageError error) { cell = Linkage.keep(9, null, error); }
		try { return (Suggestions) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static void siteSendPacket9(PlayerConnection self, Packet packet) {
		Linkage cell = Linkage.cells.get(10); if (cell == null) try { cell = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", sendPacketType()), null); } catch (LinkageError error) { cell = Linkage.keep(10, null, error); }
		try { ((CallSite) cell.get()).getTarget().invokeExact(self, packet); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static PlayerConnection siteGetConnection10(EntityPlayer self) {
		Linkage cell = Linkage.cells.get(11); if (cell == null) try { cell = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", connectionType()), null); } catch (LinkageError error) { cell = Linkage.keep(11, null, error); }
		try { return (PlayerConnection) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static EntityPlayer siteGetHandle11(CraftPlayer self) {
		Linkage cell = Linkage.cells.get(12); if (cell == null) try { cell = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", handleType()), null); } catch (LinkageError error) { cell = Linkage.keep(12, null, error); }
		try { return (EntityPlayer) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	/**
	 * Cells 13 to 19 serve sendTabComplete(Player) with entries 0, 1, 0, 2, 5, 4 and 3.
	 */
	private static String[] siteGetSuggestions12(TabCompleteSender_v1_14_R1 self, Player player) {
		Linkage cell = Linkage.cells.get(13); if (cell == null) try { cell = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", playerSuggestionsType()), null); } catch (LinkageError error) { cell = Linkage.keep(13, null, error); }
		try { return (String[]) ((CallSite) cell.get()).getTarget().invokeExact(self, player); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static SuggestionsBuilder siteAddSuggestion13(SuggestionsBuilder self, String value) {
		Linkage cell = Linkage.cells.get(14); if (cell == null) try { cell = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", addSuggestionType()), null); } catch (LinkageError error) { cell = Linkage.keep(14, null, error); }
		try { return (SuggestionsBuilder) ((CallSite) cell.get()).getTarget().invokeExact(self, value); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static String[] siteGetPlayerSuggestions14(TabCompleteSender_v1_14_R1 self, Player player) {
		Linkage cell = Linkage.cells.get(15); if (cell == null) try { cell = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", playerSuggestionsType()), null); } catch (LinkageError error) { cell = Linkage.keep(15, null, error); }
		try { return (String[]) ((CallSite) cell.get()).getTarget().invokeExact(self, player); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static Suggestions siteBuild15(SuggestionsBuilder self) {
		Linkage cell = Linkage.cells.get(16); if (cell == null) try { cell = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", buildType()), null); } catch (LinkageError error) { cell = Linkage.keep(16, null, error); }
		try { return (Suggestions) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static void siteSendPacket16(PlayerConnection self, Packet packet) {
		Linkage cell = Linkage.cells.get(17); if (cell == null) try { cell = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", sendPacketType()), null); } catch (LinkageError error) { cell = Linkage.keep(17, null, error); }
		try { ((CallSite) cell.get()).getTarget().invokeExact(self, packet); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static PlayerConnection siteGetConnection17(EntityPlayer self) {
		Linkage cell = Linkage.cells.get(18); if (cell == null) try { cell = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", connectionType()), null); } catch (LinkageError error) { cell = Linkage.keep(18, null, error); }
		try { return (PlayerConnection) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	private static EntityPlayer siteGetHandle18(CraftPlayer self) {
		Linkage cell = Linkage.cells.get(19); if (cell == null) try { cell = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", handleType()), null); } catch (LinkageError error) { cell = Linkage.keep(19, null, error); }
		try { return (EntityPlayer) ((CallSite) cell.get()).getTarget().invokeExact(self); } catch (Throwable error) { throw Linkage.pass(error); }
	}

	/**
	 * A cached outcome of one linkage: either a value (a call site or the bootstrap handle) or the
	 * LinkageError raised while producing it.
	 */
	private static final class Linkage {

		/**
		 * Twenty slots: index 1 holds the bootstrap handle, and indexes 0 and 2 to 19 hold call
		 * sites.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int index, Object value, LinkageError error) {
			// compareAndSet keeps the first stored result if two threads race. The caller then
			// reads back whatever won, so every thread uses the same site, and a cached failure
			// stays for all later calls.
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		Object get() {
			// A cached failure is rethrown on every use, not retried.
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Arguments are (lookup, name, type), so arguments[2] is the expected MethodType. The site
		 * must be a CallSite whose target type equals it. Errors pass through unchanged, and other
		 * throwables are wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object site = bootstrap.invokeWithArguments(arguments);
				if (!(site instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) site).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return site;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * Requires a bootstrap method with at least two parameters whose first is Lookup. It
		 * invokes the bootstrap, then passes the result through the identity handle of the class
		 * in arguments[2], which converts it to that type.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * A cause that is already a LinkageError is returned as is. Otherwise each reflective
		 * exception maps to its matching error, with IncompatibleClassChangeError for any other
		 * kind.
		 */
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) {
				error = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(e.getMessage());
			}
			// The new error's cause is the original exception's cause, or the exception itself
			// when it has none.
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
			throw (T) error;
		}
	}
}
