/*
 * Sends tab-completion packets to a player on a server built against the v1_10_R1 internals,
 * either with completions computed for a message, computed for the player alone, or supplied by
 * the caller. Each path turns the Bukkit player into its server handle, takes that handle's
 * connection and sends a PacketPlayOutTabComplete, and each of those steps (and the completion
 * lookup) runs through a call site linked on first use. The static initializer fills the int
 * table, then the string table, then the names table; bootstrap splits a names entry into owner
 * class, member name, kind and descriptor and resolves a method handle from it. Linkage caches
 * each linked call site, or the error raised while linking it, in one of twelve slots.
 */
package me.Entity303.AntiPluginLookUp.Utils;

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

import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.Packet;
import net.minecraft.server.v1_10_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_10_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabCompleteSender_v1_10_R1 extends TabCompleteSender {

    /**
     * Decoded text in six slots: index 0 is the separator bootstrap splits on, indexes 1 to 5 are
     * copied into names.
     */
    private static String[] strings;
    /**
     * Field types for getter and setter handles, indexed by the number in an entry's fourth part;
     * initNames fills only index 0.
     */
    private static Class[] classes;
    /**
     * Every index and size elsewhere reads this table, which holds 0, 1, 3, 2, 4, 5, 6 and 8 in
     * slots 0 to 7 once initConstants has run.
     */
    private static int[] ints;
    /**
     * Member references selected by the decimal string each call site passes as its name, so "0"
     * to "4" pick the five entries.
     */
    private static String[] names;

    static {
        // Order matters: initStrings indexes with ints and decodeXor starts from ints[0], and
        // initNames copies from strings, so reordering these calls would read a null array.
        initConstants();
        initStrings();
        initNames();
    }

    /**
     * Base64-decodes the text as UTF-8, then XORs each char with the key's chars in turn, wrapping
     * by keyIndex modulo the key length; with a 5-char key the sixth char reuses key char 0.
     */
    private static String decodeXor(String encoded, String key) {
        String s = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // ints[0] is 0, so both the key position and the loop start at the first char.
        int keyIndex = ints[0];
        char[] chars = s.toCharArray();
        int length = chars.length;

        for (int i = ints[0]; isLessThan(i, length); ++i) {
            char c = chars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if (((0x96 ^ 0x81) << (" ".length() << " ".length()) & ~((0x28 ^ 0x3f) << (" ".length() << " ".length()))) != 0) {
                return null;
            }
        }

        return String.valueOf(result);
    }

    /**
     * The DES key is the MD5 digest of the key text cut to its first ints[7] = 8 bytes, the size
     * DES takes. Any failure is printed and null returned, so the strings slot it fills would then
     * hold null.
     */
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // ints[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Uses the whole 32-byte SHA-256 digest of the key text as an AES key, with the same Base64
     * input, decrypt mode and null-on-failure as decryptDes.
     */
    private static String decryptAes(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(ints[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies strings into names in a shuffled order: names 0, 1, 2, 3 and 4 take strings 1, 3, 5,
     * 2 and 4.
     */
    private static void initNames() {
        names = new String[ints[5]];
        names[ints[0]] = strings[ints[1]];
        names[ints[2]] = strings[ints[3]];
        names[ints[1]] = strings[ints[2]];
        names[ints[4]] = strings[ints[4]];
        names[ints[3]] = strings[ints[5]];
        // One slot, since ints[1] is 1.
        classes = new Class[ints[1]];
        classes[ints[0]] = PlayerConnection.class;
    }

    /**
     * Six slots, ints[6]; slots 2 and 3 come from AES, slot 4 from DES and the rest from the XOR
     * decoder.
     */
    private static void initStrings() {
        strings = new String[ints[6]];
        strings[ints[0]] = decodeXor("XA==", "yOFdQ");
        strings[ints[1]] = decodeXor("HDo2WS8GIzoeOV0rIxYrByokHCYaPH8BfCx5YSgfQmY0GTkaPChZDgEpNwMdHykoEj9WLzQDBRImNRsoVmB4OyMWPH4aJB0tMgUsFTx+BCgBPjQFYgV5DkZ9LBpgWAgdPDgDNCMkMA4oAXN0V20=", "sHQwM");
        strings[ints[3]] = decryptAes("WBHLLE20aOihshmGNf1xQUeTLiQwlCwjXJPMgmf8h8ePDtQigdWZcqI2OZbv6jI2ZQnDa3sEx1sA3UZ8XohJ6IxSapBHQHBIia5Fxu6MQy6uTQoBuTBYLAPuMoE0C6UKDllZJ5LmjB3FYjIGAL5nABQNsWW3G7V+9rPrei3X7eM=", "TNvVZ");
        strings[ints[2]] = decryptAes("DIb8tA2WgpHY2rr6ZuWgFFzoX5ataux8eiJ5sS9DC8gJSx6M3yDvOmGzMuZw4WakLwj8B15sB9G+n8dmnVVHp7I2AazqVI50Vk0P9QS/vB4=", "CwxSE");
        strings[ints[4]] = decryptDes("HtO0a1HWFTXUNPL305h+F7XwW53yub/K8aU4Mamupx+4In/dFeenHHF601KC5cOZczYalAQsVOpmQGTGO0RUfRmP5KsXxQdbwL4U5Ra2g/UXW7phlXjX7lHdoPEq7N1RLQYpIVQuFQpa65xXG2UebvcRj05rsKaTpbYbcNHnqP3+4j+IhRT7A4wlCZdLve/7", "CONoH");
        strings[ints[5]] = decodeXor("Dw09dCwIBiw5MwAOPXQyBBo/PzNPHngFcFE3G2tvMQQoIyQTKyY0LwQLPTMuD006Py8FOCg5KgQcbHINDw09dSwIBiw5MwAOPXUyBBo/PzNOHngFcFE3G2tuMQkqMSQVU2AMZEFI", "ahIZA");
    }

    @Override
    public void sendTabComplete(Player p, String message) {
        // Completions come from call site "4"; the arguments then run getHandle, getConnection and
        // sendPacket in that order, using slots 0 and 2 to 4.
        PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(this.getCompletions(this, p, message));
        this.sendPacket(this.getConnection(this.getHandle((CraftPlayer) p)), packet);
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean isAtMost(int left, int right) {
        return left <= right;
    }

    // Resolves an encoded member reference into a constant call site.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
        // Stays null until one branch below assigns it.
        MethodHandle methodHandle = null;
        try {
            // The call-site name is a decimal index such as "2"; a non-number or out-of-range
            // index throws and is rethrown as BootstrapMethodError. split treats strings[0] as a
            // regular expression.
            String[] parts = names[Integer.parseInt(name)].split(strings[ints[0]]);
            Class<?> owner = Class.forName(parts[ints[0]]);
            name = parts[ints[1]];
            MethodType methodType = null;
            // Only the length of the third part matters: 0 or 1 means a static method, 2 a virtual
            // method, 3 an instance getter, 4 a static getter, 5 an instance setter and anything
            // longer a static setter.
            int kind = parts[ints[2]].length();
            if (isAtMost(kind, ints[3])) {
                // For methods the fourth part is a JVM method descriptor, resolved against this
                // class's loader.
                methodType = MethodType.fromMethodDescriptorString(parts[ints[3]], TabCompleteSender_v1_10_R1.class.getClassLoader());
                if (isEqual(kind, ints[3])) {
                    // A findVirtual handle takes the receiver as its first parameter, so its type
                    // is the owner followed by the descriptor's parameters.
                    methodHandle = lookup.findVirtual(owner, name, methodType);
                    "".length();
                    if (-" ".length() > " ".length() << " ".length()) return null;
                } else {
                    methodHandle = lookup.findStatic(owner, name, methodType);
                }
                "".length();
                if (((0x5f ^ 0x4c) << (" ".length() << " ".length()) & ~((0x99 ^ 0x8a) << (" ".length() << " ".length()))) == " ".length()) return null;
            } else {
                // For fields the fourth part is instead a decimal index into classes; only index 0
                // exists, so any other number throws.
                Class<?> fieldType = classes[Integer.parseInt(parts[ints[3]])];
                if (isEqual(kind, ints[2])) {
                    methodHandle = lookup.findGetter(owner, name, fieldType);
                    "".length();
                    if (" ".length() << " ".length() >= " ".length() << (" ".length() << " ".length())) return null;
                } else if (isEqual(kind, ints[4])) {
                    methodHandle = lookup.findStaticGetter(owner, name, fieldType);
                    "".length();
                    if ("   ".length() > " ".length() << (" ".length() << " ".length())) return null;
                } else if (isEqual(kind, ints[5])) {
                    methodHandle = lookup.findSetter(owner, name, fieldType);
                    "".length();
                    if (((0x2a ^ 0x11) << " ".length() ^ (0x1f ^ 0x6c)) <= 0) return null;
                } else {
                    methodHandle = lookup.findStaticSetter(owner, name, fieldType);
                }
            }
            // The target of a ConstantCallSite can never change; Linkage.site then checks its type
            // against the one the caller expects.
            return new ConstantCallSite(methodHandle);
        } catch (Exception e) {
            // Every failure, including the lookup exceptions, leaves as BootstrapMethodError.
            throw new BootstrapMethodError(e);
        }
    }

    @Override
    public void sendTabComplete(Player p) {
        // Same chain as the message overload but through call site "3" and slots 5 to 8, each
        // linked and cached separately.
        PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(this.getCompletions(this, p));
        this.sendPacket2(this.getConnection2(this.getHandle2((CraftPlayer) p)), packet);
    }

    /**
     * ints[0] is (1 << 5) & ~(1 << 5) = 0, as << binds tighter than &. ints[5] is 0xec ^ 0xa3 =
     * 0x4f XOR (0x25 << 1) = 0x4a, giving 5, as << also binds tighter than ^.
     */
    private static void initConstants() {
        ints = new int[8];
        ints[0] = " ".length() << (0x95 ^ 0x90) & ~(" ".length() << (9 ^ 0xc));
        ints[1] = " ".length();
        ints[2] = "   ".length();
        ints[3] = " ".length() << " ".length();
        ints[4] = " ".length() << (" ".length() << " ".length());
        ints[5] = 0xec ^ 0xa3 ^ (0xe5 ^ 0xc0) << " ".length();
        ints[6] = "   ".length() << " ".length();
        ints[7] = " ".length() << "   ".length();
    }

    @Override
    public void sendCustomTabComplete(Player p, String[] array) {
        // The caller's array goes into the packet as given; only the send chain, slots 9 to 11, is
        // linked.
        PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(array);
        this.sendPacket3(this.getConnection3(this.getHandle3((CraftPlayer) p)), packet);
    }

    // Lazily linked call sites and handles, cached per slot.
    private static final class Linkage {

        /**
         * Slot 1 holds the bootstrap handle; the other eleven each hold one call site for one of
         * the methods below.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);
        /**
         * Exactly one of value and error is meaningful; value is null whenever an error is stored.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet against null means the first entry stored wins; a thread that lost the
         * race gets the winner's entry back, so all callers share one call site per slot and a
         * cached failure is never retried.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A slot that failed to link rethrows the same error on every later call.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * arguments are (lookup, name, expected type), and the call site's target type must equal
         * arguments[2] exactly, or WrongMethodTypeException is thrown here instead of at
         * invokeExact. Errors pass through unchanged; any other throwable becomes
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as is; otherwise the exception type
         * picks the Error, such as NoSuchMethodException to NoSuchMethodError, defaulting to
         * IncompatibleClassChangeError, with the original cause, or the exception itself, as its
         * cause.
         */
        static LinkageError failure(ReflectiveOperationException operation) {
            if (operation.getCause() instanceof LinkageError) {
                return (LinkageError) operation.getCause();
            } else {
                LinkageError error = new IncompatibleClassChangeError(operation.getMessage());
                if (operation instanceof IllegalAccessException) {
                    error = new IllegalAccessError(operation.getMessage());
                }

                if (operation instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(operation.getMessage());
                }

                if (operation instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(operation.getMessage());
                }

                error.initCause(operation.getCause() == null ? operation : operation.getCause());
                return error;
            }
        }

        /**
         * The generic cast lets checked throwables leave methods that do not declare them; it
         * never returns, and the RuntimeException return type only lets callers write throw before
         * it.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    private static String[] getCompletions(TabCompleteSender_v1_10_R1 sender, Player player, String message) {
        // Slot 0 is read first, so linking through bootstrap happens once and later calls reuse
        // the cached site or error.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", getCompletionsType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static types to match getCompletionsType exactly: the
            // argument types and the (String[]) cast together form that type, and changing either
            // throws WrongMethodTypeException.
            return (String[]) ((CallSite) linked.get()).getTarget().invokeExact(sender, player, message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches a handle to this class's bootstrap method, shared by all eleven call sites;
     * reflective failures are turned into LinkageErrors by failure.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TabCompleteSender_v1_10_R1.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Must match bootstrap's signature, (Lookup, String, MethodType) returning CallSite, or
        // findStatic fails.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType getCompletionsType() {
        Class<?>[] parameters = {TabCompleteSender_v1_10_R1.class, Player.class, String.class};
        return MethodType.methodType(String[].class, parameters);
    }

    private static void sendPacket(PlayerConnection connection, Packet packet) {
        // Slot 2, linked through call site "2".
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendPacketType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        // The call stands alone as a statement, which gives invokeExact a void return type
        // matching sendPacketType.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(connection, packet);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType sendPacketType() {
        Class<?>[] parameters = {PlayerConnection.class, Packet.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static PlayerConnection getConnection(EntityPlayer entityPlayer) {
        // Slot 3, linked through call site "1" with a (EntityPlayer) to PlayerConnection type.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", getConnectionType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType getConnectionType() {
        Class<?>[] parameters = {EntityPlayer.class};
        return MethodType.methodType(PlayerConnection.class, parameters);
    }

    private static EntityPlayer getHandle(CraftPlayer craftPlayer) {
        // Slot 4, linked through call site "0"; the (EntityPlayer) cast sets the return type
        // invokeExact checks.
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", getHandleType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType getHandleType() {
        Class<?>[] parameters = {CraftPlayer.class};
        return MethodType.methodType(EntityPlayer.class, parameters);
    }

    private static String[] getCompletions(TabCompleteSender_v1_10_R1 sender, Player player) {
        // Slot 5, call site "3"; same exact-type rule as the three-argument overload, without the
        // message.
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", getCompletionsPlayerType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String[]) ((CallSite) linked.get()).getTarget().invokeExact(sender, player);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType getCompletionsPlayerType() {
        Class<?>[] parameters = {TabCompleteSender_v1_10_R1.class, Player.class};
        return MethodType.methodType(String[].class, parameters);
    }

    private static void sendPacket2(PlayerConnection connection, Packet packet) {
        // Reuses name "2" and sendPacketType but has its own slot, so it links its own call site
        // on first use.
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendPacketType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(connection, packet);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static PlayerConnection getConnection2(EntityPlayer entityPlayer) {
        // Own slot 7 for name "1", linked independently of getConnection.
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", getConnectionType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static EntityPlayer getHandle2(CraftPlayer craftPlayer) {
        // Own slot 8 for name "0".
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", getHandleType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void sendPacket3(PlayerConnection connection, Packet packet) {
        // Slot 9 for name "2", used only by sendCustomTabComplete.
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendPacketType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(connection, packet);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static PlayerConnection getConnection3(EntityPlayer entityPlayer) {
        // Slot 10 for name "1".
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", getConnectionType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (PlayerConnection) ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static EntityPlayer getHandle3(CraftPlayer craftPlayer) {
        // Slot 11 for name "0", the last of the twelve cells.
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", getHandleType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) linked.get()).getTarget().invokeExact(craftPlayer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

}
