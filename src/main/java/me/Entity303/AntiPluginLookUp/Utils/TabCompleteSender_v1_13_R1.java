/*
 * Sends a Brigadier tab-completion packet to a CraftBukkit 1.13 player, built from a list of
 * completion strings. The builder and packet constructors are called directly. The other calls
 * into the server and Brigadier go through method handles: each private helper owns one slot in
 * Linkage.cells, links it on first use by running bootstrap with a numeric call-site name, and
 * then invokes the cached target. The static initializer must fill constants, then strings, then
 * linkSpecs and linkClasses, since each step indexes arrays built before it. All three public
 * senders take the same path: gather completions, add each to a SuggestionsBuilder, build
 * Suggestions, wrap them in a packet and write it to the player's connection.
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

import net.minecraft.server.v1_13_R1.EntityPlayer;
import net.minecraft.server.v1_13_R1.Packet;
import net.minecraft.server.v1_13_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_13_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Each public method casts its Player to CraftPlayer, so any other Player implementation fails
 * with ClassCastException before a packet is built.
 */
public class TabCompleteSender_v1_13_R1 extends TabCompleteSender {
    /**
     * Indexed by the decimal call-site name passed to bootstrap; each entry joins owner class,
     * member name, descriptor or type index, and a kind marker with the separator in strings[3].
     * Seven entries, for names "0" to "6".
     */
    private static String[] linkSpecs;
    /**
     * Index table used in place of literal ints; entries 6 and 7 hold 7 and 6, swapped relative to
     * their positions, so constants[6] is 7 and constants[7] is 6.
     */
    private static int[] constants;
    /**
     * Eleven decoded strings: builder inputs at 0 to 2, the link-spec separator at 3, and the raw
     * link specs at 4 to 10.
     */
    private static String[] strings;
    /**
     * Field types for getter and setter specs, chosen by the numeric third part of a spec.
     */
    private static Class[] linkClasses;

    static {
        // Must run first: the other initializers and the decryptors read array indexes and the
        // cipher mode from constants.
        initConstants();
        // Must precede initLinks, which copies entries out of strings.
        initStrings();
        // Reads strings, so it must run last.
        initLinks();
    }

    /**
     * Base64-decodes the text and decrypts it with AES under a key that is the SHA-256 digest of
     * the password, 32 bytes, so AES-256. Any failure prints the stack trace and returns null,
     * leaving a null entry in strings; a null link spec later makes bootstrap fail with a
     * BootstrapMethodError.
     */
    private static String decryptAes(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptAes but with DES: the 16-byte MD5 digest of the password is cut to
     * constants[8], which is 8 bytes, the DES key length. Failure also prints and returns null.
     */
    private static String decryptDes(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Fills twelve slots; only the swap at 6 and 7 differs from each slot holding its own index,
     * and every later lookup through constants[6] or constants[7] depends on that swap.
     */
    private static void initConstants() {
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

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    /**
     * Builds the seven link specs from strings; with the swap, call-site name 0 maps to strings
     * entry 10, 1 to 4, 2 to 9, 3 to 6, 4 to 7, 5 to 8 and 6 to 5.
     */
    private static void initLinks() {
        // constants[6] is 7, giving slots for call-site names "0" to "6".
        linkSpecs = new String[constants[6]];
        linkSpecs[constants[1]] = strings[constants[4]];
        linkSpecs[constants[7]] = strings[constants[5]];
        linkSpecs[constants[3]] = strings[constants[7]];
        linkSpecs[constants[4]] = strings[constants[6]];
        linkSpecs[constants[5]] = strings[constants[8]];
        linkSpecs[constants[2]] = strings[constants[9]];
        linkSpecs[constants[0]] = strings[constants[10]];
        // A single slot, so a getter or setter spec can only carry type index 0, which resolves to
        // PlayerConnection.
        linkClasses = new Class[constants[1]];
        linkClasses[constants[0]] = PlayerConnection.class;
    }

    private static boolean isAtLeast(int i, int i1) {
        return i >= i1;
    }

    // Resolves a call site from its link spec: owner, member name, descriptor or field type index, and a kind marker
    // whose length selects virtual/static method or getter/setter access
    private static CallSite bootstrap(final MethodHandles.Lookup caller, final String dynMethodName, final MethodType dynMethodType) throws IllegalAccessException, NoSuchMethodException {
        try {
            MethodHandle mh = null;
            // split treats the separator in strings[3] as a regular expression. The name is the
            // decimal text a helper passes, for example "4" from getConnection, which reads
            // linkSpecs[4].
            final String[] linkSpec = linkSpecs[Integer.parseInt(dynMethodName)].split(strings[constants[3]]);
            final Class<?> owner = Class.forName(linkSpec[constants[0]]);
            final String name = linkSpec[constants[1]];
            // Only the length of the fourth part matters: 0 or 1 means static method, 2 virtual
            // method, 3 instance getter, 4 static getter, 5 instance setter, 6 or more static
            // setter.
            final int kind = linkSpec[constants[3]].length();
            if (isAtMost(kind, constants[2])) {
                // For methods the third part is a JVM method descriptor, resolved against this
                // class's loader.
                final MethodType methodType = MethodType.fromMethodDescriptorString(linkSpec[constants[2]], TabCompleteSender_v1_13_R1.class.getClassLoader());
                if (isEqual(kind, constants[2])) {
                    // findVirtual adds the receiver as the first parameter, so the handle's type
                    // is the descriptor's type with the owner prepended.
                    mh = caller.findVirtual(owner, name, methodType);
                } else {
                    mh = caller.findStatic(owner, name, methodType);
                }
            } else {
                // For fields the third part is a decimal index into linkClasses, not a descriptor.
                final Class<?> fieldType = linkClasses[Integer.parseInt(linkSpec[constants[2]])];
                if (isEqual(kind, constants[3])) {
                    mh = caller.findGetter(owner, name, fieldType);
                } else if (isEqual(kind, constants[4])) {
                    mh = caller.findStaticGetter(owner, name, fieldType);
                } else if (isEqual(kind, constants[5])) {
                    mh = caller.findSetter(owner, name, fieldType);
                } else {
                    mh = caller.findStaticSetter(owner, name, fieldType);
                }
            }
            // A ConstantCallSite is never relinked, so the handle found here serves its slot for
            // the rest of the run.
            return new ConstantCallSite(mh);
        } catch (Exception e) {
            // Every failure, including a null spec or an unknown class, surfaces as a
            // BootstrapMethodError, which the helpers cache as their slot's linkage error.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Eleven slots, from constants[11]. Because of the swap, the assignment through constants[7]
     * fills slot 6 and the one through constants[6] fills slot 7.
     */
    private static void initStrings() {
        strings = new String[constants[11]];
        strings[constants[0]] = decryptAes("fiBoreQoL1dQ5vWGm0NqHA==", "UhUGE");
        strings[constants[1]] = decryptAes("P0tRvorh23BhLps7Lb51Fg==", "cbwvm");
        strings[constants[2]] = decryptDes("w+47LucFEAE=", "njVwj");
        // Entry 3 is the separator that bootstrap splits every spec on.
        strings[constants[3]] = decryptDes("UPxewNjit2I=", "fqfkm");
        strings[constants[4]] = decryptBlowfish("Vzv2sFAmuvzgbHtuCHOjTjedtmdPbBh2HUA/saEdjJRLhQpKEToNgLz4DKPQK2gkn25UXkzOjbECetFYlAAnKdt0teM6fJqVoCLtUyZk3jYRGB8TNP4/+jpMgZQGGxr++ZVdKrRB1OHP+xQ8tHBX0kuFCkoROg2AvPgMo9AraCSjgiUqFwHRbg==", "EOiUl");
        strings[constants[5]] = decryptDes("6s62LuCD8w6k6/OlucmRfo9FSXUaYtEEFncV9SoxuceUTuvXU2qS+Putui2YCoP54Y9m/I6j4cvX1d/VnXp8+AKO1VaZVkXwkXW88/BpCRNz9ZvkqEDGAMGFHAGvw19sM8vA5SnIymke1KG48Q+xmJLXFfxIgdzcJvA0n4Rkh+CxBk/go6aabjR/dPvVhXbL", "GAbpY");
        strings[constants[7]] = xorDecode("GQg3fgseAyYzFBYLN34VEh81NRRZG3IPV0QyEWFIJwEiKQMFLiw+CBIONzkJGVcwNQgTPSIzDRIZeXgqGQg3fwseAyYzFBYLN38VEh81NRRYG3IPV0QyEWFJJwwgOwMDVmoGXFdN", "wmCPf");
        strings[constants[6]] = decryptDes("1UyF2IdgSoPI5N8WVk5pvUyKBD4a37u0LC1XIMuxgORRMDl90ThgbQ4LmSfjtBlWFrlmR9u0/phjm9n8HcJFWPg87xJ0dHn3", "rjqJC");
        strings[constants[8]] = xorDecode("NQsVRQgvEhkCHnQaAAoMLhsHAAEzDVwdWwVIQTQ4a1cXBR4zDQtFKSgYFB86NhgLDhhgHhcfIjsXFgcPYFFbJwQ/DV0GAzQcERkLPA1dGA8oDxcZRSxILVpZBStDRC80DRsfEwoVExIPKEJIS0o=", "Zyrkj");
        strings[constants[9]] = decryptAes("o5BF6+AijsKZv6HZsD9Bs6LnGxQLmg2ItoKxlVjazq/Dw586T2sEFLCjiuZe39A1lKVVB7R40vMnnDQ8vQObPfjnoSjEdTzSegnykEZkP/PG986xhjuv6LXVGCHzhZqZddC7YLaT93GHKTFvkkxHtA==", "VeAEG");
        strings[constants[10]] = decryptBlowfish("TBU0OPTgvLIPMHFRI3NvC7eiB+it1nQ5uSJTV/0qBt7op129KA/L7grKU5qeBJW6R2ZSCtX97MLln94CktyfiS8Sn78BnnSdD4JH/0iBzCF960EvLaQlbRXlq6KV1wTbYc94Y5e+PkG//wwuiq9ptaVTYqDz5TbCAxbFspqYVSA=", "UnlCs");
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the same position modulo the key length, so with a 5-character key the character at index 7
     * uses key character 2. An empty key makes the modulo throw ArithmeticException on the first
     * character; unlike the cipher decryptors, nothing here is caught.
     */
    private static String xorDecode(String input, final String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        int i = constants[0];
        final char[] keyArray = key.toCharArray();
        for (final char c : input.toCharArray()) {
            builder.append((char) (c ^ keyArray[i % keyArray.length]));
            i++;
        }
        return String.valueOf(builder);
    }

    /**
     * Blowfish variant; unlike decryptDes it keeps the whole 16-byte MD5 digest as a 128-bit key.
     * Failure prints and returns null.
     */
    private static String decryptBlowfish(final String encoded, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int i, final int i1) {
        return i < i1;
    }

    private static boolean isAtMost(int i, int i1) {
        return i <= i1;
    }

    @Override
    public void sendTabComplete(final Player player) {
        // strings[0] seeds the builder and 0 is its start offset; the three senders differ in
        // which strings entry seeds the builder.
        final SuggestionsBuilder suggestionsBuilder = new SuggestionsBuilder(strings[constants[0]], constants[0]);
        // Call site "0"; the same spec is linked again in getTabCompletions below, so the
        // completion list is fetched twice.
        final String[] completions = getCompletions(this, player);
        final int length = completions.length;
        int i = constants[0];
        while (isLess(i, length)) {
            final String command = completions[i];
            // The returned builder is discarded, so each suggestion must land in
            // suggestionsBuilder itself.
            addSuggestion(suggestionsBuilder, command);
            i++;
        }
        // The packet's int argument is the length of a second completion fetch, not of
        // completions; the two agree only if the list did not change between the calls.
        final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(getTabCompletions(this, player).length, buildSuggestions(suggestionsBuilder));
        // Evaluated inside out: the CraftPlayer cast, then the server player through site "5", its
        // connection through "4", and the write through "3".
        sendPacket(getConnection(getHandle((CraftPlayer) player)), packet);
    }

    @Override
    public void sendTabComplete(final Player player, final String message) {
        // Seeded with strings[2] instead of strings[0].
        final SuggestionsBuilder suggestionsBuilder = new SuggestionsBuilder(strings[constants[2]], constants[0]);
        // Call site "6" passes the typed message along with the player.
        final String[] completions = getCompletions(this, player, message);
        final int length = completions.length;
        int i = constants[0];
        while (isLess(i, length)) {
            final String command = completions[i];
            addInputSuggestion(suggestionsBuilder, command);
            i++;
        }
        // The int argument comes from site "0" without the message, so it can differ from
        // completions.length.
        final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(getInputTabCompletions(this, player).length, buildInputSuggestions(suggestionsBuilder));
        sendInputPacket(getInputConnection(getInputHandle((CraftPlayer) player)), packet);
    }

    @Override
    public void sendCustomTabComplete(final Player player, String[] commands) {
        // Seeded with strings[1]; nothing is fetched, the caller's commands are used as given.
        final SuggestionsBuilder suggestionsBuilder = new SuggestionsBuilder(strings[constants[1]], constants[0]);
        final String[] completions = commands;
        // A null commands array throws NullPointerException here, before anything is sent.
        final int length = commands.length;
        int i = constants[0];
        while (isLess(i, length)) {
            final String command = completions[i];
            addCustomSuggestion(suggestionsBuilder, command);
            i++;
        }
        // Here the int argument is the caller's own array length, for example 3 for three
        // commands.
        final PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(commands.length, buildCustomSuggestions(suggestionsBuilder));
        sendCustomPacket(getCustomConnection(getCustomHandle((CraftPlayer) player)), packet);
    }

    /**
     * Every helper follows one pattern: read its own Linkage slot, link on first use, then invoke
     * the cached target. This one uses slot 0 and call-site name "0".
     */
    private static String[] getCompletions(final TabCompleteSender_v1_13_R1 instance, final Player player) {
        Linkage linkage;
        linkage = Linkage.cells.get(0);
        // A null slot means not yet linked; racing threads may each run bootstrap, but keep stores
        // only the first result.
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "0",
                                stringArrayType()), null);
            } catch (LinkageError e) {
                // A linking failure is cached as well, so later calls rethrow the same error
                // instead of retrying.
                linkage = Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the call's static type to match the target exactly: the (String[])
            // cast and the declared argument types give (TabCompleteSender_v1_13_R1,
            // Player)String[], the type site checked at link time.
            return (String[]) ((CallSite) linkage.get())
                    .getTarget().invokeExact(instance, player);
        } catch (Throwable e) {
            // pass rethrows the target's throwable unchanged; the leading throw only tells the
            // compiler the method ends here.
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 1 caches a handle to bootstrap itself; the first link of each other slot calls through
     * this handle.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage;
        linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup()
                        .findStatic(TabCompleteSender_v1_13_R1.class, "bootstrap",
                                bootstrapMethodType()), null);
            } catch (ReflectiveOperationException e) {
                // A reflective failure is converted to the matching LinkageError so it is cached
                // and rethrown like any other linkage failure.
                linkage = Linkage.keep(1, null,
                        Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        // Throws the cached error if the lookup failed.
        return (MethodHandle) linkage.get();
    }

    /**
     * Must match bootstrap's parameter and return types exactly, or findStatic throws
     * NoSuchMethodException.
     */
    private static MethodType bootstrapMethodType() {
        final Class<?>[] parameterTypes = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameterTypes);
    }

    /**
     * Shared by slots 0, 3 and 10, all linked from name "0".
     */
    private static MethodType stringArrayType() {
        final Class<?>[] parameterTypes = {TabCompleteSender_v1_13_R1.class, Player.class};
        return MethodType.methodType(String[].class, parameterTypes);
    }

    /**
     * Slot 2, name "1"; slots 9 and 15 link the same spec independently, each running bootstrap
     * once on first use.
     */
    private static SuggestionsBuilder addSuggestion(SuggestionsBuilder suggestionsBuilder, String suggestedString) {
        Linkage linkage;
        linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "1",
                                suggestionType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        try {
            return (SuggestionsBuilder) ((CallSite) linkage
                    .get()).getTarget().invokeExact(suggestionsBuilder,
                            suggestedString);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by slots 2, 9 and 15.
     */
    private static MethodType suggestionType() {
        final Class<?>[] parameterTypes = {SuggestionsBuilder.class, String.class};
        return MethodType.methodType(SuggestionsBuilder.class, parameterTypes);
    }

    /**
     * Slot 3, name "0": same spec as getCompletions but its own slot and call site.
     */
    private static String[] getTabCompletions(final TabCompleteSender_v1_13_R1 instance, final Player player) {
        Linkage linkage;
        linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "0",
                                stringArrayType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        try {
            return (String[]) ((CallSite) linkage.get())
                    .getTarget().invokeExact(instance, player);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 4, name "2"; its result is the Suggestions placed in the packet.
     */
    private static Suggestions buildSuggestions(SuggestionsBuilder suggestionsBuilder) {
        Linkage linkage;
        linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "2",
                                buildType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }
        try {
            return (Suggestions) ((CallSite) linkage
                    .get()).getTarget().invokeExact(suggestionsBuilder);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by slots 4, 11 and 16.
     */
    private static MethodType buildType() {
        final Class<?>[] parameterTypes = {SuggestionsBuilder.class};
        return MethodType.methodType(Suggestions.class, parameterTypes);
    }

    /**
     * Slot 5, name "3". Calling invokeExact as a statement gives the call a void return type,
     * matching sendType.
     */
    private static void sendPacket(PlayerConnection playerConnection, Packet packet) {
        Linkage linkage;
        linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "3",
                                sendType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget()
                    .invokeExact(playerConnection, packet);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by slots 5, 12 and 17.
     */
    private static MethodType sendType() {
        final Class<?>[] parameterTypes = {PlayerConnection.class, Packet.class};
        return MethodType.methodType(Void.TYPE, parameterTypes);
    }

    /**
     * Slot 6, name "4", taking the server-side player to its PlayerConnection.
     */
    private static PlayerConnection getConnection(EntityPlayer handle) {
        Linkage linkage;
        linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "4",
                                connectionType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) linkage
                    .get()).getTarget().invokeExact(handle);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by slots 6, 13 and 18.
     */
    private static MethodType connectionType() {
        final Class<?>[] parameterTypes = {EntityPlayer.class};
        return MethodType.methodType(PlayerConnection.class, parameterTypes);
    }

    /**
     * Slot 7, name "5".
     */
    private static EntityPlayer getHandle(CraftPlayer player) {
        Linkage linkage;
        linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "5",
                                handleType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) linkage
                    .get()).getTarget().invokeExact(player);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by slots 7, 14 and 19; the parameter is CraftPlayer, which is why callers cast the
     * Bukkit Player first.
     */
    private static MethodType handleType() {
        final Class<?>[] parameterTypes = {CraftPlayer.class};
        return MethodType.methodType(EntityPlayer.class, parameterTypes);
    }

    /**
     * Slot 8, name "6", the only site that takes the typed text; this overload is picked by its
     * third parameter.
     */
    private static String[] getCompletions(TabCompleteSender_v1_13_R1 instance, Player player, String input) {
        Linkage linkage;
        linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "6",
                                completionsWithTextType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        try {
            return (String[]) ((CallSite) linkage.get())
                    .getTarget().invokeExact(instance, player, input);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Used only by slot 8.
     */
    private static MethodType completionsWithTextType() {
        final Class<?>[] parameterTypes = {TabCompleteSender_v1_13_R1.class, Player.class, String.class};
        return MethodType.methodType(String[].class, parameterTypes);
    }

    /**
     * Slots 9 to 14 serve the message overload of sendTabComplete, each mirroring a slot of the
     * first overload; this one is slot 9, name "1".
     */
    private static SuggestionsBuilder addInputSuggestion(SuggestionsBuilder suggestionsBuilder, String suggestedString) {
        Linkage linkage;
        linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "1",
                                suggestionType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }
        try {
            return (SuggestionsBuilder) ((CallSite) linkage
                    .get()).getTarget().invokeExact(suggestionsBuilder,
                            suggestedString);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 10, name "0"; called without the message.
     */
    private static String[] getInputTabCompletions(final TabCompleteSender_v1_13_R1 instance, final Player player) {
        Linkage linkage;
        linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "0",
                                stringArrayType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
        }
        try {
            return (String[]) ((CallSite) linkage.get())
                    .getTarget().invokeExact(instance, player);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 11, name "2".
     */
    private static Suggestions buildInputSuggestions(SuggestionsBuilder suggestionsBuilder) {
        Linkage linkage;
        linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "2",
                                buildType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(11, null, e);
            }
        }
        try {
            return (Suggestions) ((CallSite) linkage
                    .get()).getTarget().invokeExact(suggestionsBuilder);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 12, name "3".
     */
    private static void sendInputPacket(PlayerConnection playerConnection, Packet packet) {
        Linkage linkage;
        linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "3",
                                sendType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget()
                    .invokeExact(playerConnection, packet);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 13, name "4".
     */
    private static PlayerConnection getInputConnection(EntityPlayer handle) {
        Linkage linkage;
        linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "4",
                                connectionType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(13, null, e);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) linkage
                    .get()).getTarget().invokeExact(handle);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 14, name "5".
     */
    private static EntityPlayer getInputHandle(CraftPlayer player) {
        Linkage linkage;
        linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "5",
                                handleType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(14, null, e);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) linkage
                    .get()).getTarget().invokeExact(player);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slots 15 to 19 serve sendCustomTabComplete; this one is slot 15, name "1".
     */
    private static SuggestionsBuilder addCustomSuggestion(SuggestionsBuilder suggestionsBuilder, String suggestedString) {
        Linkage linkage;
        linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "1",
                                suggestionType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(15, null, e);
            }
        }
        try {
            return (SuggestionsBuilder) ((CallSite) linkage
                    .get()).getTarget().invokeExact(suggestionsBuilder,
                            suggestedString);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 16, name "2".
     */
    private static Suggestions buildCustomSuggestions(SuggestionsBuilder suggestionsBuilder) {
        Linkage linkage;
        linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "2",
                                buildType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(16, null, e);
            }
        }
        try {
            return (Suggestions) ((CallSite) linkage
                    .get()).getTarget().invokeExact(suggestionsBuilder);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 17, name "3".
     */
    private static void sendCustomPacket(PlayerConnection playerConnection, Packet packet) {
        Linkage linkage;
        linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "3",
                                sendType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(17, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget()
                    .invokeExact(playerConnection, packet);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 18, name "4".
     */
    private static PlayerConnection getCustomConnection(EntityPlayer handle) {
        Linkage linkage;
        linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "4",
                                connectionType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(18, null, e);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) linkage
                    .get()).getTarget().invokeExact(handle);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Slot 19, the highest index, which is why cells has 20 entries.
     */
    private static EntityPlayer getCustomHandle(CraftPlayer player) {
        Linkage linkage;
        linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage
                        .site(bootstrapHandle(), MethodHandles.lookup(), "5",
                                handleType()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(19, null, e);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) linkage
                    .get()).getTarget().invokeExact(player);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    // Caches each linked call site (or its linkage failure) once per slot
    private static final class Linkage {
        /**
         * Twenty slots, indexes 0 to 19, one per helper; a slot never changes once set.
         */
        final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);
        /**
         * The linked CallSite, or for slot 1 the bootstrap MethodHandle; null when linking failed.
         */
        final Object value;
        final LinkageError error;

        Linkage(final Object o, final LinkageError linkageError) {
            value = o;
            error = linkageError;
        }

        /**
         * compareAndSet keeps the first stored result and drops later ones, and reading the slot
         * back returns whichever won, so all threads see the same call site or error.
         */
        static Linkage keep(final int i, final Object o, final LinkageError linkageError) {
            cells.compareAndSet(i, null, new Linkage(o, linkageError));
            return cells.get(i);
        }

        /**
         * Rethrows the same cached error object on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap handle with lookup, name and type, then checks the result. args[2] is
         * the requested MethodType, so a target of any other type fails here with
         * WrongMethodTypeException rather than at invokeExact.
         */
        static Object site(final MethodHandle methodHandle, final Object... args) {
            try {
                final Object object = methodHandle.invokeWithArguments(args);
                if (!(object instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) object).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return object;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Runs a bootstrap that must take a Lookup first and at least two parameters, and passes
         * its result through an identity handle for the class in args[2], which casts it to that
         * class or fails.
         */
        static Object constant(final MethodHandle bsm, final Object... args) {
            try {
                if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(bsm.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Maps a reflective exception to a LinkageError: a LinkageError cause is returned as is;
         * otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException become
         * the matching error and any other type becomes IncompatibleClassChangeError. The three
         * exception types are separate subclasses, so at most one test applies.
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(e
                    .getMessage());
            if (e instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(e.getMessage());
            }
            // The new error's cause is the original cause when there is one, else the exception
            // itself.
            linkageError.initCause((e.getCause() == null ? e : e
                    .getCause()));
            return linkageError;
        }

        // Rethrows any throwable without wrapping it
        static <A extends Throwable> RuntimeException pass(final Throwable e) throws A {
            // The cast to A is erased at run time, so the throwable is thrown as it is and checked
            // exceptions escape without being declared.
            throw (A) e;
        }
    }
}
