/*
 * Sends tab-completion packets to one player on a 1.11 server. The two completion-based methods
 * get a String[] from a dynamically linked target, and the custom method takes the caller's array.
 * Each of the three public methods wraps the array in a PacketPlayOutTabComplete, casts the Bukkit
 * Player to CraftPlayer, gets the EntityPlayer and then its PlayerConnection, and sends the packet
 * on it. Every one of those server calls goes through a private helper that links a call site
 * once: bootstrap turns an entry of linkTargets into a method handle, and Linkage caches the
 * result in its own slot. The static block must run in the order initInts, initDecoded,
 * initLinkTargets, because each step reads the array the previous one built.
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

import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.Packet;
import net.minecraft.server.v1_11_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Each private helper below owns one fixed Linkage slot, so the three public methods never share
 * call sites even where they reach the same linked target.
 */
public class TabCompleteSender_v1_11_R1 extends TabCompleteSender {
    /**
     * ints supplies array sizes, indexes, the cipher mode and the DES key length, so it is filled
     * first. linkClasses holds the field types that bootstrap looks up by index for field-access
     * entries.
     */
    private static Class[] linkClasses; private static String[] decoded; private static int[] ints; private static String[] linkTargets;static {initInts();initDecoded();initLinkTargets();}
    /**
     * linkTargets has five entries, read by the decimal names "0" to "4" that the helpers pass to
     * bootstrap.
     */
    private static void initLinkTargets() {linkTargets = new String[ints[5]];
        // With ints[4]=4, ints[1]=1, ints[0]=0, ints[2]=3, ints[3]=2 and ints[5]=5, entry 4 gets
        // decoded[1], 1 gets decoded[2], 0 gets decoded[3], 3 gets decoded[4] and 2 gets
        // decoded[5]. decoded[0] is not copied because bootstrap splits on it. linkClasses has a
        // single slot, so a field-access entry can only name index 0, PlayerConnection.
        linkTargets[ints[4]] = decoded[ints[1]];linkTargets[ints[1]] = decoded[ints[3]];linkTargets[ints[0]] = decoded[ints[2]];linkTargets[ints[2]] = decoded[ints[4]];linkTargets[ints[3]] = decoded[ints[5]];linkClasses = new Class[ints[1]];linkClasses[ints[0]] = PlayerConnection.class;}
    /**
     * decoded has six slots, each restored by one of four routines with its own short key string.
     * If a cipher routine fails, it prints a stack trace and leaves null in its slot. The split or
     * parse in bootstrap then fails, and its catch turns that into a BootstrapMethodError.
     */
    private static void initDecoded() {decoded = new String[ints[6]];decoded[ints[0]] = decryptBlowfish("HzfWl7u/ltk=", "wrvII");decoded[ints[1]] = decryptBlowfish("RIOuscANoXNijUFYy0zPXfEJV5n8SSGXTQaPnCuGMa2YwCkIVEvE8h/1o3b1M35RgxQQzRdGd1s0iD0OY6ELfZ2IaN+2jCcKKr98TV1hW6PY/dPB3xpn11qfrclzlRKkGOb+lUDgG+7t8dzPDGH/1W2UH0d4YIYZOapRceAiT+k7XWzl+VWERsBuzEQinXp1", "yfZIo");
        decoded[ints[3]] = decryptAes("zG30+qeN8+2kg5ZXBFVNaP1cYApHubGB+WLp8pqIVUiVLqRImw2m8Fdn1c4pQykO7ohpQ9tl+T4KCYnmVMz/1v0sL0zvv4/dBUU0nAT+v5I=", "Lpwsf");decoded[ints[2]] = xorDecode("PB8IWjgmBgQdLn0OHRU8Jw8aHzE6GUECawxcXisIYkMKGi46GRZaGSEMCQAKPwwWESh2CgoAEjIDCxg/dkVGODQ2GUAZMz0IDAY7NRlABz8hGwoGdSVcMEVrDD9eWx89GQYAIwMBDg0/IVZKVHo=", "SmotZ" );decoded[ints[4]] = decryptDes("XFisc4JMrPNDoQrel3/56UiRS2OMFnMlW2G521wqycVrq82LxTDuQxQ3A7QBndIAX0JxA1XA8W4TOuHnfK629RWePXvQCZKzOKWvFqAfONDHKX6C+KN5DcuKjEtMFsZgmBL0l2WjpmJAxuzbQoM8txF3GgTkzIrqs8z7ZFeNiGg=", "PfASX" );decoded[ints[5]] = decryptDes("wO4dHi7GpM1SaGMfQcvndGRPe7JpHlHXDNldZxG8044I34gCgA+6x83ge/jMbHIuwCzj4Bqrv5PEXT+YOe2Z08tCEwQf1R7YpGmNpuuHR5MZLGzV4d8yRIjXp3/a4nlPWDNn977MNgI=", "pUkge" );
        }private static String decryptDes(String enc, String key) {try {SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
        // DES takes an 8-byte key, so the 16-byte MD5 digest is cut to its first ints[7] = 8
        // bytes. ints[3] is 2, the value of Cipher.DECRYPT_MODE. On any exception the routine
        // prints the stack trace and returns null instead of throwing.
        Cipher cipher = Cipher.getInstance("DES");cipher.init(ints[3], keySpec);return new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception e) {e.printStackTrace();}return null;}private static String decryptAes(String enc, String key) {
        // The SHA-256 digest is 32 bytes, so this builds a 256-bit AES key. The bare "AES"
        // transformation leaves mode and padding to the provider default.
        try {SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");Cipher cipher = Cipher.getInstance("AES");cipher.init(ints[3], keySpec);
        return new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception e) {e.printStackTrace();}return null;}
    /**
     * Completions for the typed prefix come from slot 0. They are computed before the player is
     * cast on the next line.
     */
    @Override public void sendTabComplete(Player player, String prefix) {PacketPlayOutTabComplete packetPlayOutTabComplete = new PacketPlayOutTabComplete(getCompletions(this, player, prefix));
        // A Player that is not a CraftPlayer throws ClassCastException here, after the completions
        // were already built, and no packet is sent.
        sendPacket(getConnection(getEntityPlayer((CraftPlayer) player)), packetPlayOutTabComplete);}
    /**
     * This is the same chain as the prefixed overload, but through slots 5 to 8. Its completion
     * target takes only the instance and the player.
     */
    @Override public void sendTabComplete(Player player) {PacketPlayOutTabComplete packetPlayOutTabComplete = new PacketPlayOutTabComplete(getCompletions(this, player));
        sendPacketAgain(getConnectionAgain(getEntityPlayerAgain((CraftPlayer) player)), packetPlayOutTabComplete);
    }
    /**
     * The values are: ints[0] = 0x1F & ~0x1F = 0, ints[1] = 1, ints[2] = 3, ints[3] = 1 << 1 = 2,
     * ints[4] = 1 << 2 = 4 and ints[5] = 0x81 ^ 0x84 = 5.
     */
    private static void initInts() { ints = new int[8];ints[0] = ((0x45 ^ 0x5A) & ~(0xDE ^ 0xC1));ints[1] = " ".length();ints[2] = "   ".length();ints[3] = " ".length() << " ".length();ints[4] = " ".length() << (" ".length() << " ".length());ints[5] = (0x81 ^ 0x84);
        // ints[6] = 3 << 1 = 6 sizes decoded, and ints[7] = 1 << 3 = 8 is the DES key length.
        ints[6] = "   ".length() << " ".length();ints[7] = " ".length() << "   ".length();}
    /**
     * Sends the caller's array as given, with no completion lookup, through slots 9 to 11.
     */
    @Override public void sendCustomTabComplete(Player player, String[] completions) {PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(completions);sendPacketLast(getConnectionLast(getEntityPlayerLast((CraftPlayer) player)), packet);}
    /**
     * Blowfish accepts variable-length keys, so the full 16-byte MD5 digest is used uncut.
     */
    private static String decryptBlowfish(String enc, String key) {try {SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");Cipher cipher = Cipher.getInstance("Blowfish");cipher.init(ints[3], keySpec);
        return new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception e) {e.printStackTrace();}return null;}
/**
 * The Base64 bytes are read as UTF-8 text first, so the XOR runs over chars rather than bytes.
 */
private static String xorDecode(String enc, String key) {enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
// The key repeats cyclically from index ints[0] = 0. With a five-char key, char 7 is XORed with
// key char 7 % 5 = 2. An empty key would throw ArithmeticException on the modulo.
StringBuilder sb = new StringBuilder(); char[] keyChars = key.toCharArray(); int j = ints[0];for (char c : enc.toCharArray()) {sb.append((char) (c ^ keyChars[j % keyChars.length]));j++;}return String.valueOf(sb);}
    // Resolves a call site from an encoded "owner, name, kind, descriptor/field type" entry; the length of the kind part selects the lookup.
private static CallSite bootstrap(MethodHandles.Lookup caller, String target, MethodType type) throws IllegalAccessException, NoSuchMethodException {
        // The entry is split on decoded[0] into owner class name, member name, a kind part, and
        // either a method descriptor or a linkClasses index. Class.forName resolves the owner
        // through this class's defining loader.
        try {String[] parts = linkTargets[Integer.parseInt(target)].split(decoded[ints[0]]);Class<?> owner = Class.forName(parts[ints[0]]);String name = parts[ints[1]];
            // Only the kind part's length matters. 2 means a virtual method, 0 or 1 a static
            // method, 3 an instance getter, 4 a static getter, 5 a setter, and any other length a
            // static setter.
            MethodHandle handle = null; int kind = parts[ints[2]].length(); if (kind <= ints[3]) {MethodType type1 = MethodType.fromMethodDescriptorString(parts[ints[3]], TabCompleteSender_v1_11_R1.class.getClassLoader());
            if (kind == ints[3]) handle = caller.findVirtual(owner, name, type1); else handle = caller.findStatic(owner, name, type1);
            } else {Class fieldType = linkClasses[Integer.parseInt(parts[ints[3]])]; if (kind == ints[2]) handle = caller.findGetter(owner, name, fieldType); else if (kind == ints[4]) handle = caller.findStaticGetter(owner, name, fieldType);
            else if (kind == ints[5]) handle = caller.findSetter(owner, name, fieldType); else handle = caller.findStaticSetter(owner, name, fieldType);} CallSite site = new ConstantCallSite(handle);return site;} catch (Exception e) {throw new BootstrapMethodError(e);}
    }
    /**
     * On the first call slot 0 is empty, so target "4" is linked with the type from
     * methodTabComplete. A LinkageError is stored in the slot too, so later calls rethrow that
     * same error instead of retrying.
     */
    private static String[] getCompletions(TabCompleteSender_v1_11_R1 inst, Player p, String c) {
        Linkage linked = Linkage.cells.get(0); if (linked == null) {try {linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", methodTabComplete()), null);} catch (LinkageError e) {linked = Linkage.keep(0, null, e);}}
        // invokeExact needs the static argument types (TabCompleteSender_v1_11_R1, Player, String)
        // and the String[] cast to equal the linked type exactly. Changing either one throws
        // WrongMethodTypeException. Checked throwables from the target escape unwrapped through
        // rethrow.
        try { return (String[]) ((CallSite) linked.get()).getTarget().invokeExact(inst, p, c);} catch (Throwable t) {throw Linkage.rethrow(t);}
    }private static MethodHandle bootstrapHandle() {Linkage linked = Linkage.cells.get(1); if (linked == null) {try {linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TabCompleteSender_v1_11_R1.class, "bootstrap" , bootstrapType()), null);
        } catch (ReflectiveOperationException e) {linked = Linkage.keep(1, null, Linkage.failure(e));} catch (LinkageError e) {linked = Linkage.keep(1, null, e);}}
        // The handle to bootstrap is itself cached in slot 1. A reflective failure becomes the
        // matching LinkageError through Linkage.failure and is cached like any other.
        return (MethodHandle) linked.get();
    }private static MethodType bootstrapType() {Class<?>[] params = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        // This must equal bootstrap's signature exactly, or findStatic throws
        // NoSuchMethodException.
        return MethodType.methodType(CallSite.class, params);
    }private static MethodType methodTabComplete() {Class<?>[] params = new Class[]{TabCompleteSender_v1_11_R1.class, Player.class, String.class};
        return MethodType.methodType(String[].class, params);
    }
    private static void sendPacket(PlayerConnection connection, Packet<?> packet) {
        // Slot 2 links target "2" with type (PlayerConnection, Packet)void. sendPacketAgain and
        // sendPacketLast link the same entry into slots 6 and 9.
        Linkage linked = Linkage.cells.get(2); if (linked == null) {try {linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", methodSendPacket()), null);} catch (LinkageError e) {linked = Linkage.keep(2, null, e);}}
        try {((CallSite) linked.get()).getTarget().invokeExact(connection, packet);} catch (Throwable t) {throw Linkage.rethrow(t);}
}
    /**
     * The raw Packet class is used because Packet<?> erases to it, and Linkage.site compares this
     * type for exact equality with the handle's.
     */
    private static MethodType methodSendPacket() {Class<?>[] params = new Class[]{PlayerConnection.class, Packet.class};return MethodType.methodType(void.class, params);
    }
    private static PlayerConnection getConnection(EntityPlayer entityPlayer) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            // Slot 3 links target "1" as (EntityPlayer)PlayerConnection, the entry reused by slots
            // 7 and 10.
            try { linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", methodGetConnection()), null);
            } catch (LinkageError e) { linked = Linkage.keep(3, null, e); }
        }
        try {
            // The PlayerConnection cast is part of the exact type invokeExact checks against
            // methodGetConnection.
            return (PlayerConnection) ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);
        } catch (Throwable t) {
            throw Linkage.rethrow(t); }
    }private static MethodType methodGetConnection() {Class<?>[] params = new Class[]{EntityPlayer.class};
        return MethodType.methodType(PlayerConnection.class, params);
    }
    private static EntityPlayer getEntityPlayer(CraftPlayer player) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                // Slot 4 links target "0" as (CraftPlayer)EntityPlayer, the entry reused by slots
                // 8 and 11.
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", methodGetHandle()), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(4, null, e);
            }
        }
        try {
            return (EntityPlayer) ((CallSite) linked.get()).getTarget().invokeExact(player);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }
    private static MethodType methodGetHandle() {
        Class<?>[] params = new Class[] {CraftPlayer.class};
        return MethodType.methodType(EntityPlayer.class, params); }
    private static String[] getCompletions(TabCompleteSender_v1_11_R1 inst, Player p) {
        // Slot 5 links target "3", whose type has no prefix argument.
        Linkage linked = Linkage.cells.get(5); if (linked == null) {try {linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", methodTabCompleteForce()), null);} catch (LinkageError e) {linked = Linkage.keep(5, null, e);}}
        try { return (String[]) ((CallSite) linked.get()).getTarget().invokeExact(inst, p); } catch (Throwable t) { throw Linkage.rethrow(t); }
    }private static MethodType methodTabCompleteForce() {Class<?>[] params = new Class[]{TabCompleteSender_v1_11_R1.class, Player.class};
        return MethodType.methodType(String[].class, params);
    }
    private static void sendPacketAgain(PlayerConnection connection, Packet<?> packet) {
        // This is a separate slot from sendPacket, so a link failure cached in slot 2 does not
        // affect it.
        Linkage linked = Linkage.cells.get(6); if (linked == null) {try {linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", methodSendPacket()), null);} catch (LinkageError e) {linked = Linkage.keep(6, null, e);}}
        try { ((CallSite) linked.get()).getTarget().invokeExact(connection, packet);} catch (Throwable t) {throw Linkage.rethrow(t);}
    }
    private static PlayerConnection getConnectionAgain(EntityPlayer entityPlayer) {
        // Slot 7 links the same entry "1" as getConnection, cached independently.
        Linkage linked = Linkage.cells.get(7); if (linked == null) {try {linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", methodGetConnection()), null);} catch (LinkageError e) {linked = Linkage.keep(7, null, e);}}
        try { return (PlayerConnection) ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);} catch (Throwable t) {throw Linkage.rethrow(t);}
    }
    private static EntityPlayer getEntityPlayerAgain(CraftPlayer player) {
        // Slot 8 links the same entry "0" as getEntityPlayer.
        Linkage linked = Linkage.cells.get(8); if (linked == null) {try {linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", methodGetHandle()), null);} catch (LinkageError e) {linked = Linkage.keep(8, null, e);}}
        try { return (EntityPlayer) ((CallSite) linked.get()).getTarget().invokeExact(player);} catch (Throwable t) {throw Linkage.rethrow(t);}
    }
    private static void sendPacketLast(PlayerConnection connection, Packet<?> packet) {
        // Slot 9 serves only sendCustomTabComplete.
        Linkage linked = Linkage.cells.get(9); if (linked == null) {try {linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", methodSendPacket()), null);} catch (LinkageError e) {linked = Linkage.keep(9, null, e);}}
        try { ((CallSite) linked.get()).getTarget().invokeExact(connection, packet);} catch (Throwable t) {throw Linkage.rethrow(t);}}
    private static PlayerConnection getConnectionLast(EntityPlayer entityPlayer) {
        // Slot 10 links entry "1" for the custom-completion path.
        Linkage linked = Linkage.cells.get(10); if (linked == null) {try {linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", methodGetConnection()), null);} catch (LinkageError e) {linked = Linkage.keep(10, null, e);}}
        try {return (PlayerConnection) ((CallSite) linked.get()).getTarget().invokeExact(entityPlayer);} catch (Throwable t) { throw Linkage.rethrow(t);}
    }private static EntityPlayer getEntityPlayerLast(CraftPlayer player) {
        // Slot 11 links entry "0" for the custom-completion path.
        Linkage linked = Linkage.cells.get(11); if (linked == null) {try {linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", methodGetHandle()), null);} catch (LinkageError e) {linked = Linkage.keep(11, null, e);}}
        try { return (EntityPlayer) ((CallSite) linked.get()).getTarget().invokeExact(player);
        } catch (Throwable t) {throw Linkage.rethrow(t);}
    }
    // Caches each linked call site (or the linkage error) once per slot.
    private static final class Linkage {
        /**
         * The slots run 0 to 11: one per helper, plus slot 1 for the bootstrap handle. A null slot
         * means the helper has not been linked yet.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);
        /**
         * Exactly one of value and error is meaningful. keep is called either with a linked object
         * and null, or with null and the failure.
         */
        final Object value; final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        /**
         * compareAndSet keeps whichever Linkage was stored first. The method returns that stored
         * one rather than its own, so threads linking at once all use the same winner.
         */
        static Linkage keep(int i, Object v, LinkageError e) { cells.compareAndSet(i, null, new Linkage(v, e)); return cells.get(i); }
        /**
         * A cached failure is thrown again on every call.
         */
        Object get() { if (error != null) throw error; return value; }
        static Object site(MethodHandle bsm, Object... args) { 
            // args are (lookup, name, type), so args[2] is the requested MethodType. The result
            // must be a CallSite whose target type equals it.
            Object result; try { result = bsm.invokeWithArguments(args); if (!(result instanceof CallSite)) throw new ClassCastException();
            // Errors, including the BootstrapMethodError thrown by bootstrap, pass through
            // unchanged. Any other throwable is wrapped in BootstrapMethodError.
            if (!((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
            } catch (Error e) {throw e;} catch (Throwable e) {throw new BootstrapMethodError(e);} return result;
        }
        static Object constant(MethodHandle bsm, Object... args) { 
            Object result; try { if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class)
            throw new BootstrapMethodError(); result = MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));
            } catch (Error e) { throw e;} catch (Throwable e) { throw new BootstrapMethodError(e);} return result;
        }
        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError already wrapped by the reflective exception is returned as is.
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            // The error defaults to IncompatibleClassChangeError. The checks below switch it to
            // IllegalAccessError, NoSuchMethodError or NoSuchFieldError by exception type, keeping
            // the message.
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            // The cause is the wrapped cause when present, otherwise the reflective exception
            // itself.
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }
        /**
         * T is inferred as an unchecked type at each call site and the cast is erased, so a
         * checked throwable is rethrown without wrapping. The RuntimeException return type only
         * lets callers write throw Linkage.rethrow(t).
         */
        static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T { throw (T) error; }
    }
}
