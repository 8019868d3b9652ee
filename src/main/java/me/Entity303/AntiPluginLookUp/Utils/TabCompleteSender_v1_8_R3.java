/*
 * Sends tab-completion packets to a player through the v1_8_R3 server internals, with the
 * completion array either computed through a linked call or supplied by the caller. Every call
 * into server code runs through a ConstantCallSite that bootstrap builds from a member description
 * picked by a numeric name ("0" to "4") out of methodNames. Those descriptions are decrypted by
 * the static initializer, which fills constants, decryptedStrings, methodNames and classes in that
 * order. Linkage caches each call point's site, or its linkage error, in one of twelve atomic
 * cells, and the first result stored in a cell is reused.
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

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutTabComplete;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Each public send method builds a PacketPlayOutTabComplete and pushes it through a chain typed
 * CraftPlayer to EntityPlayer, EntityPlayer to PlayerConnection, then (PlayerConnection, Packet)
 * to void. Each method uses its own cells, so the three entry points link independently.
 */
public class TabCompleteSender_v1_8_R3 extends TabCompleteSender {

    /**
     * Six entries filled by initStrings. Entry 0 is the separator that bootstrap splits
     * descriptions on, and entries 1 to 5 are copied into methodNames.
     */
    private static String[] decryptedStrings;
    /**
     * Five member descriptions, indexed by the call-site name string that bootstrap parses with
     * Integer.parseInt.
     */
    private static String[] methodNames;
    /**
     * Field types for getter and setter entries. Only index 0 exists, so a field entry naming any
     * other index fails to link.
     */
    private static Class[] classes;
    /**
     * Small int table. constants[2] is 3 and constants[3] is 2, so an index read through it does
     * not match its slot number.
     */
    private static int[] constants;
    static {
        // The order of these three steps matters: initStrings reads constants, and
        // initMethodTables reads decryptedStrings. Any reordering fails with a
        // NullPointerException, which surfaces as an ExceptionInInitializerError.
        initConstants();
        initStrings();
        initMethodTables();
    }

    @Override
    public void sendTabComplete(Player p) {
        PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(resolveCompletions(this, p));
        // The cast throws ClassCastException for any Player that is not a CraftPlayer, after the
        // completions are resolved but before anything is sent.
        sendPacket(getConnection(getHandle((CraftPlayer) p)), packet);
    }

    /**
     * The key is the 16-byte MD5 digest of the password, and the input is Base64 text decrypted
     * with the provider's default Blowfish mode and padding. On any failure it prints the trace
     * and returns null, and that null later becomes a BootstrapMethodError when bootstrap splits
     * the entry.
     */
    private static String decryptBlowfish(String encrypted, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] key = md.digest(password.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec keySpec = new SecretKeySpec(key, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // constants[3] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessOrEqual(int a, int b){
        return a <= b;
    }

    /**
     * Copies decrypted entries into methodNames slots: 1 from 1, 4 from 2, 2 from 3, 0 from 4 and
     * 3 from 5. Index lookups go through constants, so for example constants[4]=4 receives
     * decryptedStrings[constants[3]=2]. It must run after initStrings.
     */
    private static void initMethodTables(){
        methodNames = new String[constants[5]];
        methodNames[constants[1]] = decryptedStrings[constants[1]];
        methodNames[constants[4]] = decryptedStrings[constants[3]];
        methodNames[constants[3]] = decryptedStrings[constants[2]];
        methodNames[constants[0]] = decryptedStrings[constants[4]];
        methodNames[constants[2]] = decryptedStrings[constants[5]];
        // constants[1] is 1, so the table holds a single class.
        classes = new Class[constants[1]];

        classes[constants[0]] = PlayerConnection.class;
    }

    /**
     * Base64-decodes the input, reads the bytes as UTF-8 text and XORs each char with the key,
     * cycling through it. With a 5-char key, char index 6 uses keyChars[6 % 5 = 1]. An empty key
     * throws ArithmeticException from % 0, which escapes the static initializer as
     * ExceptionInInitializerError.
     */
    private static String decryptXor(String base64Encoded, String key) {
        base64Encoded = new String(Base64.getDecoder().decode(base64Encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];

        char[] c = base64Encoded.toCharArray();
        for (char aC : c) {
            char encodedChar = aC;
            char keyChar = keyChars[keyIndex % keyChars.length];
            decrypted.append((char) (encodedChar ^ keyChar));
            keyIndex++;
        }

        return String.valueOf(decrypted);
    }

    private static boolean isLessThan(int a, int b){
        return a < b;
    }

    /**
     * The MD5 digest is 16 bytes and Arrays.copyOf keeps the first constants[8] = 8, the DES key
     * size. Failures print the trace and return null, as in decryptBlowfish.
     */
    private static String decryptDes(String encrypted, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(hash, constants[8]);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The SHA-256 digest gives a 32-byte key, so the runtime must allow 256-bit AES. Failures
     * print and return null.
     */
    private static String decryptAes(String encrypted, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] key = md.digest(password.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(constants[3], keySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void sendTabComplete(Player p, String mode) {
        // The mode string becomes the third argument of call site "4". Cells 5 to 8 serve this
        // path.
        PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(resolveInputCompletions(this, p, mode));
        sendInputPacket(getConnectionForInput(getHandleForInput((CraftPlayer) p)), packet);
    }

    /**
     * Slot mapping goes through the swapped constants: slot 2 gets the AES result and slot 3 gets
     * the Blowfish result. Slot 0 must decrypt first because bootstrap uses it as the split
     * separator for every entry.
     */
    private static void initStrings(){
        decryptedStrings = new String[constants[6]];
        decryptedStrings[constants[0]] = decryptXor("SA==", "rtShT");
        decryptedStrings[constants[1]] = decryptXor("GQgnVjUeAzYbKhYLJ1YrEh8lHSpZG2InYCg/YFYdGRk6DCEnATIBPQVXIxQ5DgghOzcZAzYbLB4CPUJoTU1zWA==", "wmSxX");
        decryptedStrings[constants[3]] = decryptAes("gkZHZxFF6EcYcaRcj5SRzC9pFrOhiEVuOJl3UgRKbAtghOf7jlPG/h+yxsL3TUwjnUykNAvc6xYBQ1Nwg7/J8O8YVf5tSv+FWtv9YBFfZMYFqEf8JGjvzeNyA/5Yy2xVmQjObP/Pr08bUMOMMCHhxxR6/TtSdd9sWhWuN5VzP7TQivvEZFgKI+z9CY5kMlhs", "KKTYl");
        decryptedStrings[constants[2]] = decryptBlowfish("/EdJwHelZ36NC+EMWpfJurYvxPZG5gBDcUCDFuB+NyGIhWXJWqlNH/ioD/rcVRIn6aWBT2ZXvL2dTIsado8I2b9uNMQSZ/pm1q6/twEaPhcbl6mF3xOmH6SJNLmsKQqoUqURnzlzyWs=", "XwAVJ");
        decryptedStrings[constants[4]] = decryptDes("jwHM1Fv+OW1gkb4ZCEce2ZB4c4M7TV/5O7LLDOqc2Z3KV7mVnNpJ20Z9o6xyKXSxgoykLxVKc1yIpbmlKwVipRxyAKnz+upQWTt/QO3HxVM4j2fPvLbFBkTGKW0ZLk9qpT/8ET6KUjCTAlYTDR2LTg==", "eNVBO");
        decryptedStrings[constants[5]] = decryptDes("V74J/SCe4ZacYP2ggjU51m+F/WSURT6HUBR9TTLsrIOSKF3+3D/ECdpAu9MnwojFScD4lW15t2HxBzTJtXzdz7n71s8I/UH6/8BUwYO4/s5NepGw65gQwDyriip4Od2H+wcLld8OO4IWa4wo8mnMKKj5ZvmwSUYUD/stjW58Gxc=", "nEbNe");
    }

    /**
     * Parses methodNames[name] into owner class, member name, a kind selector and a type part,
     * then looks the member up with the caller's Lookup. The resulting handle is fixed in a
     * ConstantCallSite.
     */
    private static CallSite bootstrap(MethodHandles.Lookup bootstrap, String name, MethodType constant) throws IllegalAccessException, NoSuchMethodException {
        try {
            String methodName = methodNames[Integer.parseInt(name)];
            // String.split treats the separator as a regular expression, and a null separator or
            // entry throws NullPointerException, which becomes a BootstrapMethodError below.
            String[] parts = methodName.split(decryptedStrings[constants[0]]);

            Class<?> owner = Class.forName(parts[constants[0]]);
            String method = parts[constants[1]];

            MethodHandle target = null;

            // The length of the third part selects the kind of member handle
            int mode = parts[constants[2]].length();
            // The selector length picks the kind. Length 0 or 1 means a static method, 2 a virtual
            // method, 3 an instance getter, 4 a static getter, 5 an instance setter and 6 or more
            // a static setter.
            if(isLessOrEqual(mode, constants[3])) {
                // parts[3] is a JVM method descriptor resolved with this class's loader, so it can
                // name server classes.
                MethodType methodType = MethodType.fromMethodDescriptorString(parts[constants[3]], TabCompleteSender_v1_8_R3.class.getClassLoader());
                if (isEqual(mode, constants[3])) {
                    // findVirtual prepends the receiver, so a descriptor ()R on owner O yields
                    // (O)R. That type must equal the call site's type, which Linkage.site checks.
                    target = bootstrap.findVirtual(owner, method, methodType);
                } else {
                    target = bootstrap.findStatic(owner, method, methodType);
                }
            } else {
                // The type part is an index into classes, and any value other than "0" throws
                // ArrayIndexOutOfBoundsException.
                Class classType = classes[Integer.parseInt(parts[constants[3]])];
                if (isEqual(mode, constants[2])) {
                    target = bootstrap.findGetter(owner, method, classType);
                } else if (isEqual(mode, constants[4])) {
                    target = bootstrap.findStaticGetter(owner, method, classType);
                }else if (isEqual(mode, constants[5])) {
                    target = bootstrap.findSetter(owner, method, classType);
                }else {
                    target = bootstrap.findStaticSetter(owner, method, classType);
                }
            }

            return new ConstantCallSite(target);
        } catch (Exception e) {
            // Every lookup or parse failure becomes a BootstrapMethodError, a LinkageError, which
            // the callers store in their cell and rethrow on each later call.
            throw new BootstrapMethodError(e);
        }
    }

    private static boolean isEqual(int a, int b){
        return a == b;
    }

    /**
     * This must run first, because every other initializer and decryptor indexes through this
     * table.
     */
    private static void initConstants(){
        constants = new int[9];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 3;
        constants[3] = 2;
        // 2 << 1 is 4.
        constants[4] = 2 << 1;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
    }

    @Override
    public void sendCustomTabComplete(Player p, String[] complete) {
        // The caller's array goes straight into the packet, and cells 9 to 11 serve this path.
        PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(complete);
        sendCustomPacket(getConnectionForCustom(getHandleForCustom((CraftPlayer) p)), packet);
    }

    /**
     * Reads cell 0, and if it is empty links site "3" with completionsType. A LinkageError from
     * linking is stored in the cell instead, so later calls rethrow it without relinking.
     * Concurrent first calls may each link, but keep returns whichever result was stored first.
     */
    private static String[] resolveCompletions(TabCompleteSender_v1_8_R3 bootstrap0, Player bootstrap1) {
        Linkage bytecodeLinkage = Linkage.cells.get(0);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", completionsType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(0, null, error);
        }
        try {
            // invokeExact requires the static argument types and the String[] cast to match the
            // site's type exactly, or it throws WrongMethodTypeException.
            return (String[]) ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0, bootstrap1);
        } catch (Throwable invocationFailure) {
            // pass rethrows the original throwable unchanged, including checked exceptions from
            // the target.
            throw Linkage.pass(invocationFailure);
        }
    }

    /**
     * Caches in cell 1 a handle to the private static bootstrap method, which is visible because
     * lookup() is created inside this class. A reflective failure is converted by Linkage.failure
     * so it can be cached like other linkage errors.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage bytecodeLinkage = Linkage.cells.get(1);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(1, MethodHandles.lookup().findStatic(TabCompleteSender_v1_8_R3.class, "bootstrap", bootstrapType()), null);
            }
        } catch (ReflectiveOperationException failure) {
            bytecodeLinkage = Linkage.keep(1, null, Linkage.failure(failure));
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(1, null, error);
        }
        return (MethodHandle) bytecodeLinkage.get();
    }

    /**
     * This must match bootstrap's signature exactly, because Linkage.site passes exactly these
     * three arguments: a Lookup, the name string and the requested type.
     */
    private static MethodType bootstrapType() {
        Class<?>[] bootstrapParameterTypes = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, bootstrapParameterTypes);
    }

    /**
     * Site "3" must resolve to a target of type (TabCompleteSender_v1_8_R3, Player) returning
     * String[].
     */
    private static MethodType completionsType() {
        Class<?>[] bootstrapParameterTypes = {TabCompleteSender_v1_8_R3.class, Player.class};
        return MethodType.methodType(String[].class, bootstrapParameterTypes);
    }

    /**
     * Cell 2, site "2".
     */
    private static void sendPacket(PlayerConnection bootstrap0, Packet bootstrap1) {
        Linkage bytecodeLinkage = Linkage.cells.get(2);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(2, null, error);
        }
        try {
            ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0, bootstrap1);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    /**
     * Shared by all three send paths: (PlayerConnection, Packet) returning void.
     */
    private static MethodType sendType() {
        Class<?>[] bootstrapParameterTypes = {PlayerConnection.class, Packet.class};
        return MethodType.methodType(Void.TYPE, bootstrapParameterTypes);
    }

    /**
     * Cell 3, site "1", with type (EntityPlayer) returning PlayerConnection.
     */
    private static PlayerConnection getConnection(EntityPlayer bootstrap0) {
        Linkage bytecodeLinkage = Linkage.cells.get(3);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", connectionType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(3, null, error);
        }
        try {
            return (PlayerConnection) ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    private static MethodType connectionType() {
        Class<?>[] bootstrapParameterTypes = {EntityPlayer.class};
        return MethodType.methodType(PlayerConnection.class, bootstrapParameterTypes);
    }

    /**
     * Cell 4, site "0", with type (CraftPlayer) returning EntityPlayer.
     */
    private static EntityPlayer getHandle(CraftPlayer bootstrap0) {
        Linkage bytecodeLinkage = Linkage.cells.get(4);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", handleType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(4, null, error);
        }
        try {
            return (EntityPlayer) ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    private static MethodType handleType() {
        Class<?>[] bootstrapParameterTypes = {CraftPlayer.class};
        return MethodType.methodType(EntityPlayer.class, bootstrapParameterTypes);
    }

    /**
     * Cell 5, site "4", which takes the extra mode string.
     */
    private static String[] resolveInputCompletions(TabCompleteSender_v1_8_R3 bootstrap0, Player bootstrap1, String bootstrap2) {
        Linkage bytecodeLinkage = Linkage.cells.get(5);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", inputType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(5, null, error);
        }
        try {
            return (String[]) ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0, bootstrap1, bootstrap2);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    private static MethodType inputType() {
        Class<?>[] bootstrapParameterTypes = {TabCompleteSender_v1_8_R3.class, Player.class, String.class};
        return MethodType.methodType(String[].class, bootstrapParameterTypes);
    }

    /**
     * Links the same description "2" as sendPacket, but in its own cell 6, so it is resolved
     * separately.
     */
    private static void sendInputPacket(PlayerConnection bootstrap0, Packet bootstrap1) {
        Linkage bytecodeLinkage = Linkage.cells.get(6);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(6, null, error);
        }
        try {
            ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0, bootstrap1);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    /**
     * Cell 7, site "1".
     */
    private static PlayerConnection getConnectionForInput(EntityPlayer bootstrap0) {
        Linkage bytecodeLinkage = Linkage.cells.get(7);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", connectionType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(7, null, error);
        }
        try {
            return (PlayerConnection) ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    /**
     * Cell 8, site "0".
     */
    private static EntityPlayer getHandleForInput(CraftPlayer bootstrap0) {
        Linkage bytecodeLinkage = Linkage.cells.get(8);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", handleType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(8, null, error);
        }
        try {
            return (EntityPlayer) ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    /**
     * Cell 9, site "2".
     */
    private static void sendCustomPacket(PlayerConnection bootstrap0, Packet bootstrap1) {
        Linkage bytecodeLinkage = Linkage.cells.get(9);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(9, null, error);
        }
        try {
            ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0, bootstrap1);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    /**
     * Cell 10, site "1".
     */
    private static PlayerConnection getConnectionForCustom(EntityPlayer bootstrap0) {
        Linkage bytecodeLinkage = Linkage.cells.get(10);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", connectionType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(10, null, error);
        }
        try {
            return (PlayerConnection) ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    /**
     * Cell 11, site "0".
     */
    private static EntityPlayer getHandleForCustom(CraftPlayer bootstrap0) {
        Linkage bytecodeLinkage = Linkage.cells.get(11);
        try {
            if (bytecodeLinkage == null) {
                bytecodeLinkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", handleType()), null);
            }
        } catch (LinkageError error) {
            bytecodeLinkage = Linkage.keep(11, null, error);
        }
        try {
            return (EntityPlayer) ((CallSite) bytecodeLinkage.get()).getTarget().invokeExact(bootstrap0);
        } catch (Throwable invocationFailure) {
            throw Linkage.pass(invocationFailure);
        }
    }

    /**
     * An immutable holder for either a linked object or the LinkageError raised while linking it.
     */
    private final static class Linkage {

        /**
         * Twelve slots, one per call point 0 to 11, where null means not linked yet.
         */
        final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            // compareAndSet only writes into an empty slot, so the first stored Linkage wins and a
            // racing thread's result is discarded in favour of the one read back.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                // A stored error is thrown again on every call, so a failed link stays failed for
                // the life of the class.
                throw error;
            } else {
                return value;
            }
        }

        /**
         * Invokes the bootstrap handle with (lookup, name, type) and checks that it returned a
         * CallSite whose target type equals the requested type.
         */
        static Object site(MethodHandle bootstrapMethod, Object... arguments) {
            try {
                Object result = bootstrapMethod.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }

                // arguments[2] is the requested MethodType. Equality is exact, so even a boxing or
                // subtype difference is rejected.
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle bootstrapMethod, Object... arguments) {
            try {
                if (bootstrapMethod.type().parameterCount() < 2 || bootstrapMethod.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrapMethod.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError subtype, falling back to
         * IncompatibleClassChangeError. A cause that is already a LinkageError is returned as is.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }

            LinkageError error = new IncompatibleClassChangeError(failure.getMessage());

            if (failure instanceof IllegalAccessException) {
                error = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(failure.getMessage());
            }

            // Keeps the underlying cause when there is one, otherwise the reflective exception
            // itself.
            error.initCause(failure.getCause() == null ? failure : failure.getCause());
            return error;
        }

        /**
         * The cast to the type variable is erased and performs no check, so the original throwable
         * propagates even though no checked exception is declared. The RuntimeException return
         * type only lets callers write throw so the compiler sees the branch end; the method never
         * returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable invocationFailure) throws T {
            throw (T) invocationFailure;
        }
    }

}
