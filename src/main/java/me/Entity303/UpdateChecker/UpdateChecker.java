package me.Entity303.UpdateChecker;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class UpdateChecker {
    private static Class[] fieldTypes;
    private static int[] numbers;
    private String resourceId;
    private static String[] strings;
    private static String[] members;
    private Plugin plugin;

    static {
        initNumbers();
        initStrings();
        initMembers();
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean differs(Object left, Object right) {
        return left != right;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isAtMost(int left, int right) {
        return left <= right;
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = numbers[0];
        while (isLessThan(i, length)) {
            char c = chars[i];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(decoded);
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), numbers[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(numbers[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public UpdateChecker(Plugin plugin, String resourceId) {
        storePlugin(this, plugin);
        storeResourceId(this, resourceId);
    }

    private static void initNumbers() {
        numbers = new int[22];
        numbers[0] = 0;
        numbers[1] = 1;
        numbers[2] = 2;
        numbers[3] = 3;
        numbers[4] = 4;
        numbers[5] = 5;
        numbers[6] = 18;
        numbers[7] = 10;
        numbers[8] = 9;
        numbers[9] = 14;
        numbers[10] = 6;
        numbers[11] = 11;
        numbers[12] = 7;
        numbers[13] = 8;
        numbers[14] = 13;
        numbers[15] = 12;
        numbers[16] = 15;
        numbers[17] = 16;
        numbers[18] = 17;
        numbers[19] = 19;
        numbers[20] = 20;
        numbers[21] = 21;
    }

    private static void initStrings() {
        strings = new String[numbers[21]];
        strings[numbers[0]] = decryptAes("I2NItfa12lV/Z57uliZ0HUDsJ8d/88JPIRC5oICHzF5XuzAppSgJYrvezPqXkkGBvpMbRDZLoawEcybFOFF+zg==", "PBeXq");
        strings[numbers[1]] = decryptDes("fUPrgGQQMSioAL9z3mKG9b5h0GAYUBOr9W6fcRBSrTE=", "BefHv");
        strings[numbers[2]] = decryptDes("FlY5UJQMhOY=", "sUVYT");
        strings[numbers[3]] = decryptAes("E71JV4n9ueIJ2yoQTj+lpKSZDXGAuM8el7WCyf24RMGLKBoIKU2Ce6WpnGr4DAVMvcAg69IDXLm4EDCMhIUtIQ==", "GWWqt");
        strings[numbers[4]] = decryptDes("h3psRdXz3eDy2aCEucF1iIL7L4QtSxQvsDH1sJB+UiOEkhjwfLT0gg==", "nYBzE");
        strings[numbers[5]] = decryptDes("sQp08pLWtQGEMY0xym5fr+ONAUp30PXi1XMB84RBmTAenvn4p5jxXQ==", "cxalk");
        strings[numbers[10]] = decryptAes("LXqvgTuqtsb2C+Jk+YPY55N4g5VbfwaCThPXK7SOvA9h9o8QO5vh0lGYMvmS9Pruc/OT3JLdCKHFL7yn/N15ZQ==", "ywPWw");
        strings[numbers[12]] = decryptBlowfish("+QV9krCdOpZF5XG67JzGWMwH972xY2Y94RzlF/ynWwqfaV90JeiFJUdySl4QBy40",
                "AgAdg");
        strings[numbers[13]] = decodeXor("AiRtNhYbKDcKS19ybSYICyA3FjsHJCAYHR1vFgMcDjUmMBAKIigWClUzJgAXGjMgFjELe3JJWE9hY1M=",
                "oACsx");
        strings[numbers[8]] = decryptBlowfish("+MFkt+JzRFpBO2pxjIMf3wHQVFZKc+OeRdAlUBK7+FJWjpWHk1VJmfYVTLWffe/pWnWH6S09tUAwFfqax+gZbg==", "PMvbZ");
        strings[numbers[7]] = decryptAes("krYzNSXmZJ12/ksflis6KKTGeQ5maPdFXwv86PUTloo=", "vBpcF");
        strings[numbers[11]] = decryptBlowfish("frVS3o6xc+UpFDCJuvSvPEZBy+5RzWu8/91Tg3mN9KQ8A0NW80gCG/S5qkVTaBzaFpQeJ6HrdrjX7KkIEInJncJ2TI3vZKVJBx6NMIEQde8=",
                "PIOQY");
        strings[numbers[15]] = decryptBlowfish("aoraGB6giyYjz/Sn5/YWdOdQWmZSwZ0QzcLEu/MMiqtnn6mRuOf0J5XGjYxKTRwFYz1a7Ex9cHk=",
                "EvFWl");
        strings[numbers[14]] = decryptDes("TX7LWlL+XU3TBhJHtAJaoiMMMcq8wFa7SX9Sjo0ga48Redhe1R6sd3+k8Oa8i9XCC2r21eCRTmU=",
                "dBany");
        strings[numbers[9]] = decryptBlowfish("2AZd/QejH1ObMbo7Hsb3xvv2EymaXd3HkR9bmE9MiIPxXAWZyaucj35/sDN3kmAzVvrltl7tUktZ7LgaQK4W9rrALJbsnD/q",
                "azYEh");
        strings[numbers[16]] = decryptDes("e8U8uCCpvjkfQ2pqkxWoD7j+xNkYy7/GVuE/U5lC1RFj5qcg7qhpVMnVpXjuNzCyWKcCtIebNiA=",
                "JpLYD");
        strings[numbers[17]] = decryptBlowfish("NVLejhAU3v8v3iJJnZSY2b/6y451Ymj3gDFygViSgNbg1spntgqqs1h0drCpdVGzrJJnA6HGygWWWVLLqP4Uuw==",
                "QnsoC");
        strings[numbers[18]] = decryptBlowfish("5jZF0LLbLI62Glhe8OPc/WRAvTvDmy95QH3PE7UEcFffT+1mLQfBLasaJRw7QkyZKBwd+0TP5S8ohskUj9XQxw==",
                "OokAL");
        strings[numbers[6]] = decryptBlowfish("FzJ7hf4Rrk+95MYNjQxfuP6YmQCc2OcJeBdam8K6EfvVtGQxQc4d1pBwAYykTu+O0goQVr8qQbkV/lB2BOWOARuoO8LDx9l6O6Rhu4y49Jk=",
                "kFShJ");
        strings[numbers[19]] = decryptAes("gwf7rrIqR53WKfA0CxG+omg+ijCUcqvnpGhtgA6nrm7BUwp4EWLy21+tSq6b9Q9AM0L/3xm6N20sXc7hfAvEBQ==",
                "oWKwi");
        strings[numbers[20]] = decodeXor("GygFXgQBMQkZElopARgDEC8OFRRaGBcbDR0uMRMOET4XHAMGYBETDhE+FxwDNSkbHgUwPw4RHxE+NhEVH2BKPAkGPU0SEx8xCwRJBDYXFw8adTIcExMzDEsqHjsUEUkYOwwXSSYvDB4HFjYHSyxdE1hQRg==",
                "tZbpf");
    }

    // Member descriptors used by the bootstrap method, and the field types it resolves.
    private static void initMembers() {
        members = new String[numbers[6]];
        members[numbers[7]] = strings[numbers[3]];
        members[numbers[8]] = strings[numbers[4]];
        members[numbers[9]] = strings[numbers[5]];
        members[numbers[0]] = strings[numbers[10]];
        members[numbers[11]] = strings[numbers[12]];
        members[numbers[1]] = strings[numbers[13]];
        members[numbers[14]] = strings[numbers[8]];
        members[numbers[15]] = strings[numbers[7]];
        members[numbers[3]] = strings[numbers[11]];
        members[numbers[4]] = strings[numbers[15]];
        members[numbers[16]] = strings[numbers[14]];
        members[numbers[17]] = strings[numbers[9]];
        members[numbers[5]] = strings[numbers[16]];
        members[numbers[13]] = strings[numbers[17]];
        members[numbers[10]] = strings[numbers[18]];
        members[numbers[12]] = strings[numbers[6]];
        members[numbers[18]] = strings[numbers[19]];
        members[numbers[2]] = strings[numbers[20]];
        fieldTypes = new Class[numbers[2]];
        fieldTypes[numbers[1]] = String.class;
        fieldTypes[numbers[0]] = Plugin.class;
    }

    public void getVersion(Consumer<String> consumer) {
        scheduleTask(scheduler(), pluginOf(this), () -> {
            try {
                try {
                    Throwable primary = null;
                    try {
                        InputStream stream = streamOf(new URL(builderText(appendTo(new StringBuilder(strings[numbers[0]]),
                                resourceIdOf(this)))));
                        try {
                            Scanner scanner = new Scanner(stream);
                            try {
                                if (isNonZero(scannerHasInput(scanner) ? 1 : 0)) {
                                    acceptValue(consumer, scannerRead(scanner));
                                }
                            } catch (Throwable thrown) {
                                primary = thrown;
                                if (isNotNull(scanner)) {
                                    closeScanner(scanner);
                                }
                                throw primary;
                            }
                            if (isNotNull(scanner)) {
                                closeScannerAgain(scanner);
                            }
                        } catch (Throwable thrown) {
                            if (isNull(primary)) {
                                primary = thrown;
                            } else if (differs(primary, thrown)) {
                                addSuppressed(primary, thrown);
                            }
                            if (isNotNull(stream)) {
                                closeStream(stream);
                            }
                            throw primary;
                        }
                        if (isNotNull(stream)) {
                            closeStreamAgain(stream);
                        }
                    } catch (Throwable thrown) {
                        if (isNull(primary)) {
                            primary = thrown;
                        } else if (differs(primary, thrown)) {
                            addSuppressedOuter(primary, thrown);
                        }
                        throw primary;
                    }
                } catch (IOException iOException) {
                    logMessage(loggerOf(pluginForLog(this)),
                            messageText(appendMessage(new StringBuilder(strings[numbers[1]]), exceptionMessage(iOException))));
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }, 3L);
    }

    // Bootstrap for the call sites below; resolves members from the decrypted descriptor table.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name,
            MethodType methodType) throws NoSuchMethodException, IllegalAccessException {
        try {
            String[] parts = members[Integer.parseInt(name)].split(strings[numbers[2]]);
            Class<?> owner = Class.forName(parts[numbers[0]]);
            String memberName = parts[numbers[1]];
            int kind = parts[numbers[3]].length();
            MethodHandle methodHandle;
            if (isAtMost(kind, numbers[2])) {
                MethodType memberType = MethodType.fromMethodDescriptorString(parts[numbers[2]],
                        UpdateChecker.class.getClassLoader());
                if (isEqual(kind, numbers[2])) {
                    methodHandle = lookup.findVirtual(owner, memberName, memberType);
                } else {
                    methodHandle = lookup.findStatic(owner, memberName, memberType);
                }
            } else {
                Class fieldType = fieldTypes[Integer.parseInt(parts[numbers[2]])];
                if (isEqual(kind, numbers[3])) {
                    methodHandle = lookup.findGetter(owner, memberName, fieldType);
                } else if (isEqual(kind, numbers[4])) {
                    methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
                } else if (isEqual(kind, numbers[5])) {
                    methodHandle = lookup.findSetter(owner, memberName, fieldType);
                } else {
                    methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
                }
            }
            return new ConstantCallSite(methodHandle);
        } catch (Exception exception) {
            throw new BootstrapMethodError(exception);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void storePlugin(UpdateChecker checker, Plugin plugin) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", typeStorePlugin()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(checker, plugin);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(UpdateChecker.class, "bootstrap", bootstrapType()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType typeStorePlugin() {
        Class<?>[] parameters = {UpdateChecker.class, Plugin.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void storeResourceId(UpdateChecker checker, String resourceId) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", typeStoreResourceId()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(checker, resourceId);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeStoreResourceId() {
        Class<?>[] parameters = {UpdateChecker.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static int scheduleTask(BukkitScheduler scheduler, Plugin plugin, Runnable task, long delay) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", typeScheduleTask()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(scheduler, plugin, task, delay);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeScheduleTask() {
        Class<?>[] parameters = {BukkitScheduler.class, Plugin.class, Runnable.class, long.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static BukkitScheduler scheduler() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", typeScheduler()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (BukkitScheduler) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeScheduler() {
        Class<?>[] parameters = {};
        return MethodType.methodType(BukkitScheduler.class, parameters);
    }

    private static Plugin pluginOf(UpdateChecker checker) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", typePluginOf()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Plugin) ((CallSite) linked.get()).getTarget().invokeExact(checker);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typePluginOf() {
        Class<?>[] parameters = {UpdateChecker.class};
        return MethodType.methodType(Plugin.class, parameters);
    }

    private static InputStream streamOf(URL url) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", typeStreamOf()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(url);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeStreamOf() {
        Class<?>[] parameters = {URL.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    private static String builderText(StringBuilder builder) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", typeBuilderText()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeBuilderText() {
        Class<?>[] parameters = {StringBuilder.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static StringBuilder appendTo(StringBuilder builder, String text) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", typeAppend()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeAppend() {
        Class<?>[] parameters = {StringBuilder.class, String.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static String resourceIdOf(UpdateChecker checker) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", typeResourceIdOf()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(checker);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeResourceIdOf() {
        Class<?>[] parameters = {UpdateChecker.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean scannerHasInput(Scanner scanner) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "9", typeScannerHasInput()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(scanner);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeScannerHasInput() {
        Class<?>[] parameters = {Scanner.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static void acceptValue(Consumer consumer, Object value) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "10", typeAccept()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(consumer, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeAccept() {
        Class<?>[] parameters = {Consumer.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static String scannerRead(Scanner scanner) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "11", typeScannerRead()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(scanner);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeScannerRead() {
        Class<?>[] parameters = {Scanner.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static void closeScanner(Scanner scanner) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", typeCloseScanner()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(scanner);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeCloseScanner() {
        Class<?>[] parameters = {Scanner.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void closeScannerAgain(Scanner scanner) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "12", typeCloseScanner()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(scanner);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void addSuppressed(Throwable primary, Throwable suppressed) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", typeAddSuppressed()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(primary, suppressed);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeAddSuppressed() {
        Class<?>[] parameters = {Throwable.class, Throwable.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void closeStream(InputStream stream) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "14", typeCloseStream()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeCloseStream() {
        Class<?>[] parameters = {InputStream.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void closeStreamAgain(InputStream stream) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "14", typeCloseStream()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void addSuppressedOuter(Throwable primary, Throwable suppressed) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "13", typeAddSuppressed()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(primary, suppressed);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void logMessage(Logger logger, String message) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "15", typeLogMessage()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(logger, message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeLogMessage() {
        Class<?>[] parameters = {Logger.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static Logger loggerOf(Plugin plugin) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "16", typeLoggerOf()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact(plugin);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeLoggerOf() {
        Class<?>[] parameters = {Plugin.class};
        return MethodType.methodType(Logger.class, parameters);
    }

    private static Plugin pluginForLog(UpdateChecker checker) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", typePluginOf()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (Plugin) ((CallSite) linked.get()).getTarget().invokeExact(checker);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String messageText(StringBuilder builder) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", typeBuilderText()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendMessage(StringBuilder builder, String text) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", typeAppend()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String exceptionMessage(IOException exception) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "17", typeExceptionMessage()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(exception);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType typeExceptionMessage() {
        Class<?>[] parameters = {IOException.class};
        return MethodType.methodType(String.class, parameters);
    }

    // Lazily linked call sites, one cell per site.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(25);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
