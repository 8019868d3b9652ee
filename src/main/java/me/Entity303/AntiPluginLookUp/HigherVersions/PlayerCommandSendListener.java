package me.Entity303.AntiPluginLookUp.HigherVersions;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommand;
import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommandManager;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class PlayerCommandSendListener implements Listener {
    private static String[] strings;
    private static Class[] fieldTypes;
    private static int[] constants;
    private static String[] bootstrapSpecs;

    private static String decryptXor(String text, String keyString) { text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder decrypted = new StringBuilder();
            char[] chars = keyString.toCharArray();
            int i = constants[0]; char[] encrypted = text.toCharArray();
            for (char anEncrypted : encrypted) { decrypted.append((char) (anEncrypted ^ chars[i % chars.length]));
                ""
.length();
                i++; }
            return String.valueOf(decrypted); }

    static { PlayerCommandSendListener.initInts();
        PlayerCommandSendListener.initStrings();
        PlayerCommandSendListener.initNames();
        PlayerCommandSendListener.initClasses(); }

    private static void initStrings() { strings = new String[constants[30]];
        strings[constants[0]] = decryptDes("//wRqECtro0B0VAko6/GVYGNK2n+9IdW", "ZgpBf");
        strings[constants[1]] = decryptAes("TukyS7NtSwrskm1h1CJRCw==", "ypmEl");
        strings[constants[2]] = decryptBlowfish("FrgdJtO4120=", "EwrEG");
        strings[constants[3]] = decryptXor("TA==", "chqkF");
        strings[constants[4]] = decryptDes("bRHKUX2jqPQ=", "nBTHK");
        strings[constants[5]] = decryptDes("1hjyTi/zbtI=", "XcugY");
        strings[constants[6]] = decryptAes("UPgljHQb8QBdWZB/I/yswQ==", "ieQnk");
        strings[constants[7]] = decryptAes("0vr9NiTBRoE9YBrJcYl8kg==", "lzJdu");
        strings[constants[8]] = decryptAes("FlyW4uKyS/iN+cctuHZSaQ==", "qrqRv");
        strings[constants[9]] = decryptDes("8k09tdhqCLM=", "ZRPaX");
        strings[constants[12]] = decryptAes("H0ReJLpWtVYdjo3u0/xx7QgZIpBNtT73dIfYdEFWWkv6ey/21OfCzmttMd5rx7lpp7Dw+oNgG1va8f+U/xGsSA==", "CqnBd");
        strings[constants[13]] = decryptAes("B7eTPYZfTd6g1GteklK3HQUU9ZrWSMtTjGZvg3luRxWokdS3911lQnlGvCmb9QT4hI8HzHh2tRtWZQudtfovAA7K+vzPzjHqNYYeGAwJxbEhlQU5bu3qpNdF8t2CIKzf", "FdnsT");
        strings[constants[14]] = decryptAes("nGikPXTbdITTlxEPR3k4khpWxACVmWCGxLsP1hcsRmDJOiwWBw8EXpK8nobm+1Ln7raqcjABAFAXI310jFSRokS36eAubqebbFf82EA6pbpRnbKUKevCDNf9NSIGPurM", "ixZNT");
        strings[constants[15]] = decryptDes("m5fX0Bh6XYQPl2JDN31BAikcy2zF88Fz5BIJ0Vn97bDwvjv2ltRMufQxh7CpCQB81QXOZNb08YXVuv/ipm9K+KrdDQjlXmj6ruVCgd15ht38G+Hlz0ZBig==", "wQjhb");
        strings[constants[16]] = decryptDes("YWodWZq/dx2v+UpFZ8BZ48voMIVVXC91B74S3FnU87lARhNAUykHgPY2QQNlwgCG/xe8W0vJprye/9b798dxGgPm6hBin9sqZ+lPpl29T8LUZ8JkkLHWqhJyj+2JMz1Z", "tkBWX");
        strings[constants[11]] = decryptDes("aZVZvu9KjIsiqoPOuZY+L4eEAKA/k/p1MuH7rrRuqZS7soFL2jf/kzCwex3zk6A34VYWzoHvxNsILuKSp0de7Q==", "eqMzC");
        strings[constants[17]] = decryptDes("Iy1hMVNk/BXB4QgUP1wqEGcFAk5FD1ELHbTizKSfe/Yk0TwB+xc+FSbDercmYCc8uLvsyJ/4MIZQLEnrcLFrU7T6E1LWMOX4NxcMYK16C9DUItNtvMio39jY5e4R54eplaFqgK6MFKRC0LQc25qRHQ==", "Wfspw");
        strings[constants[18]] = decryptDes("UFirhzWJ1ZMb8+MlNjf3w4NlHEbXzvx5pINHL1d/8CRSyaIyfamAhHDvZNFq3rK7rqBNdJkoHd0=", "SjPQN");
        strings[constants[19]] = decryptXor("BwJ8Lj8eDiYSYlpUfCo/Hg4CByQNDjwnPgUMBxt/KwkmAgEGEjUCPyYIPQAEGl01DiU9DzsfNAYOIR80DiQ9BjwLCTYmMAQGNQ4jUE97JzwPSBcFJQMTK1hhWUgTBSUDNz4eNgMJHgQ+ATIiRAYCDiYOPQMUJg41KQg/BjAEAyFEBgIOJg49AxQmDjUpCD8GMAQDHwo/CwA3GWpQRw==", "jgRkQ");
        strings[constants[20]] = decryptDes("apxhSeL/6uC5Iw8/uUFMCSdDgWxwtSvw9v43cSU+ErN66n3Sz5SG3zUU6apfdIjIqSC6liaaDevUfsfdOz7BYw==", "jYZjo");
        strings[constants[10]] = decryptDes("ozBu/wo+7hgkt7a0IkXdlwwyE+eJ9eV5o7TmlMdXnew4Ec+bY9EfojJIvxi0Ikpwy0QIMsZRuXruKWWN4T9oV45ohdBSRs0yPEYOm09UKMvUfCHLksLepA==", "MFUDK");
        strings[constants[21]] = decryptXor("Azk4EH4cLCcdfio3Ih01CiwnHj5TOyIUMRtiZlgGU3hu", "iXNqP");
        strings[constants[22]] = decryptAes("bGG39c1isFDsq8bFfRfbmfAnFPt0xe2Jko5h5fmmukz2AfvcF/wkHjNCuzPiWfg10CWuJ6FHe9nxL7Yp9XRsag==", "ZCMDt");
        strings[constants[23]] = decryptDes("+jBg2PIkmz+J0GSLyYo/8S2WDjqPIFSTHNNnFb1Xsw9Ux0F5snzv+Gr0jh94n5JUoiM2cIhK94QqIplW0UizdLasgWcrfYk/", "PiWYP");
        strings[constants[24]] = decryptXor("PCsjMGMjPjw9YxUlOT0oNT48PiNsKzE1DDomb3kBPCsjMGIjPjw9YhUlOT0oNT48PiNtYw9rbXY=", "VJUQM");
        strings[constants[25]] = decryptXor("GxgUD3odGAwJeiINEAc6FkMWARgeDgccFxAKB1R8WDUIDyIQVg4POhZWMRomGBcFVW5RWQ==", "qybnT");
        strings[constants[26]] = decryptAes("4yrnTWhYDyfAPhAbIEUbKg/UGhDiFBUNB0R+uTI9YugWVkIsomVgE0N8vPE1NAIEFjepr29X4Hku1p1SEu3ispD7ObVOqNDOnwljUrR2LXt4zozDkpu+0VhLWcDvX9yEJiw+3RSRbpFXSZEtPC4a9A==", "CzOKP");
        strings[constants[27]] = decryptDes("Upt+Qf00muYyrCxjdVvQeZppAHBICUOoQkh77QXzbIGccIvEqnMj8f9SyGKjNraukkJpYLnkWhbl1D3b9cWHqWQuxSWanoh++Z3YIStN3y/3Y3ddCmOWVqiDB9bCA3lGOUvhWFn1g5Q4pA2/MG7qh128XjUag8lEcGJQnJwCc3U=", "kAkah");
        strings[constants[28]] = decryptAes("HiYQFmg1srjDMaxNYWbaYnA5njGl8u9/G0Z8JuOG4wOAgXfRql0d6GQZSoZ4xyqnlxpmVhO1FQO1iDp1HEMhOg==", "sNnfh");
        strings[constants[29]] = decryptXor("KBF3EDYxHS0sa3VHdxQ2MR0JOS0iHTcZNyofDCV2EhwwIT0pHSohPSE3Njg1JBo9JnYSHDAhPSkdKiE9ITc2ODUkGj1vPyAADjoqKRAqb3BsODM0LiRbLCExKVsVPCsxT2N1eA==", "EtYUX"); }

    private static boolean isZero(int i) { return i == 0;
}

    private static String decryptDes(String text, String keyString) { try { SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)), constants[8]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            byte[] data = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
            byte[] fin = cipher.doFinal(data);
            return new String(fin, StandardCharsets.UTF_8);
        } catch (Exception exception) { exception.printStackTrace(); }
        return null; }

    private static CallSite bootstrap(MethodHandles.Lookup caller, String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
        MethodHandle target;
        try { String[] parts = bootstrapSpecs[Integer.parseInt(name)].split(strings[constants[9]]);
            Class<?> targetClass = Class.forName(parts[constants[0]]);
            String targetName = parts[constants[1]];
            target = null;
            // the length of the fourth part selects the kind of member to link
            int typeNumber = parts[constants[3]].length();
            if (lessOrEq(typeNumber, constants[2])) {
                MethodType targetType = MethodType.fromMethodDescriptorString(parts[constants[2]], PlayerCommandSendListener.class.getClassLoader());
                if (equal(typeNumber, constants[2])) { target = caller.findVirtual(targetClass, targetName, targetType);
                    ""
.length(); } else { target = caller.findStatic(targetClass, targetName, targetType);
                    ""
.length(); } } else { Class<?> targetType = fieldTypes[Integer.parseInt(parts[constants[2]])];
                if (equal(typeNumber, constants[3])) { target = caller.findGetter(targetClass, targetName, targetType);
                    ""
.length(); } else if (equal(typeNumber, constants[4])) { target = caller.findStaticGetter(targetClass, targetName, targetType);
                    ""
.length(); } else if (equal(typeNumber, constants[5])) { target = caller.findSetter(targetClass, targetName, targetType);
                    ""
.length(); } else { target = caller.findStaticSetter(targetClass, targetName, targetType); } }
            return new ConstantCallSite(target); } catch (Exception exception) { throw new BootstrapMethodError(exception); } }

    private static void initNames() { bootstrapSpecs = new String[constants[21]];
        bootstrapSpecs[constants[11]] = strings[constants[12]];
        bootstrapSpecs[constants[8]] = strings[constants[13]];
        bootstrapSpecs[constants[4]] = strings[constants[14]];
        bootstrapSpecs[constants[3]] = strings[constants[15]];
        bootstrapSpecs[constants[16]] = strings[constants[16]];
        bootstrapSpecs[constants[0]] = strings[constants[11]];
        bootstrapSpecs[constants[6]] = strings[constants[17]];
        bootstrapSpecs[constants[7]] = strings[constants[18]];
        bootstrapSpecs[constants[2]] = strings[constants[19]];
        bootstrapSpecs[constants[5]] = strings[constants[20]];
        bootstrapSpecs[constants[18]] = strings[constants[10]];
        bootstrapSpecs[constants[17]] = strings[constants[21]];
        bootstrapSpecs[constants[14]] = strings[constants[22]];
        bootstrapSpecs[constants[19]] = strings[constants[23]];
        bootstrapSpecs[constants[20]] = strings[constants[24]];
        bootstrapSpecs[constants[13]] = strings[constants[25]];
        bootstrapSpecs[constants[9]] = strings[constants[26]];
        bootstrapSpecs[constants[1]] = strings[constants[27]];
        bootstrapSpecs[constants[15]] = strings[constants[28]];
        bootstrapSpecs[constants[12]] = strings[constants[29]]; }

    private static void initClasses() { fieldTypes = new Class[constants[0]]; }

    private static String decryptBlowfish(String text, String keyString) { try { SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], keySpec);
            byte[] data = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
            byte[] fin = cipher.doFinal(data);
            return new String(fin, StandardCharsets.UTF_8);
        } catch (Exception exception) { exception.printStackTrace(); }
        return null; }

    private static boolean lessThan(int i, int i1) { return i < i1;
}

    private static boolean lessOrEq(int i, int i1) { return i <= i1;
}

    private static String decryptAes(String text, String keyString) { try { SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyString.getBytes(StandardCharsets.UTF_8)),
                    "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(constants[2], keySpec);
            byte[] data = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
            byte[] fin = cipher.doFinal(data);
            return new String(fin, StandardCharsets.UTF_8);
        } catch (Exception exception) { exception.printStackTrace(); }
        return null; }

    private static boolean isNonZero(int i) { return i != 0;
}

    private static boolean equal(int i, int i1) { return i == i1;
}

    @EventHandler
    public void onPlayerCommandSend(PlayerCommandSendEvent event) { if (isNonZero(hasPermission3(getPlayer(event), strings[constants[0]]) ? 1 : 0)) return;
        clear(getCommands(event));
        if (isZero(isWhitelistActive() ? 1 : 0)) return;
        addAll(getCommands2(event), getCommands(getPlayer2(event)));
        ""
.length(); }

    private static void initInts() { PlayerCommandSendListener.constants = new int[31];
        PlayerCommandSendListener.constants[0] = 0;
        PlayerCommandSendListener.constants[1] = 1;
        PlayerCommandSendListener.constants[2] = 2;
        PlayerCommandSendListener.constants[3] = 3;
        PlayerCommandSendListener.constants[4] = 4;
        PlayerCommandSendListener.constants[5] = 5;
        PlayerCommandSendListener.constants[6] = 6;
        PlayerCommandSendListener.constants[7] = 7;
        PlayerCommandSendListener.constants[8] = 8;
        PlayerCommandSendListener.constants[9] = 9;
        PlayerCommandSendListener.constants[10] = 10;
        PlayerCommandSendListener.constants[11] = 11;
        PlayerCommandSendListener.constants[12] = 12;
        PlayerCommandSendListener.constants[13] = 13;
        PlayerCommandSendListener.constants[14] = 14;
        PlayerCommandSendListener.constants[15] = 15;
        PlayerCommandSendListener.constants[16] = 16;
        PlayerCommandSendListener.constants[17] = 17;
        PlayerCommandSendListener.constants[18] = 18;
        PlayerCommandSendListener.constants[19] = 19;
        PlayerCommandSendListener.constants[20] = 20;
        PlayerCommandSendListener.constants[21] = 21;
        PlayerCommandSendListener.constants[22] = 22;
        PlayerCommandSendListener.constants[23] = 23;
        PlayerCommandSendListener.constants[24] = 24;
        PlayerCommandSendListener.constants[25] = 25;
        PlayerCommandSendListener.constants[26] = 26;
        PlayerCommandSendListener.constants[27] = 27;
        PlayerCommandSendListener.constants[28] = 28;
        PlayerCommandSendListener.constants[29] = 29;
        PlayerCommandSendListener.constants[30] = 30; }

    private static void forEachCommand(List list, Consumer action) { PlayerCommandSendListener.Linkage.ensureFindforEach();
        try { ((CallSite) PlayerCommandSendListener.Linkage.cells.get(0).get()).getTarget().invokeExact(list, action); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodHandle bootstrapHandle() { Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try { linked = Linkage.keep(1, MethodHandles.lookup().findStatic(PlayerCommandSendListener.class, "bootstrap", bootstrapType()), null); }
            catch (ReflectiveOperationException error) { linked = Linkage.keep(1, null, Linkage.failure(error)); }
            catch (LinkageError error) { linked = Linkage.keep(1, null, error); } }
        return (MethodHandle) linked.get(); }

    private static MethodType bootstrapType() { Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
}

    private static MethodType forEachType() { Class<?>[] parameters = {List.class, Consumer.class};
        return MethodType.methodType(void.class, parameters);
}

    private static List getWhitelistedCommands(WhitelistedCommandManager manager) { PlayerCommandSendListener.Linkage.ensureFindgetWhitelistedCommands();
        try { return (List) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(2).get()).getTarget().invokeExact(manager); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType getWhitelistedCommandsType() { Class<?>[] parameters = {WhitelistedCommandManager.class};
        return MethodType.methodType(List.class, parameters);
}

    private static WhitelistedCommandManager getCommandManager() { WhitelistedCommandManager whitelistedCommandManager;
        PlayerCommandSendListener.Linkage.ensureFindgetCommandManager();
        try { whitelistedCommandManager = (WhitelistedCommandManager) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(3).get()).getTarget().invokeExact(); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return whitelistedCommandManager; }

    private static MethodType getCommandManagerType() { Class<?>[] parameters = {};
        return MethodType.methodType(WhitelistedCommandManager.class, parameters);
}

    private static boolean isGlobal(WhitelistedCommand command) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindisGlobal();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(4).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static MethodType commandBooleanType() { Class<?>[] parameters = {WhitelistedCommand.class};
        return MethodType.methodType(boolean.class, parameters);
}

    private static boolean isHidden(WhitelistedCommand command) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindisHidden();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(5).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static boolean hasPermission(Player player, String permission) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindhasPermission();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(6).get()).getTarget().invokeExact(player, permission); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static MethodType hasPermissionType() { Class<?>[] parameters = {Player.class, String.class};
        return MethodType.methodType(boolean.class, parameters);
}

    private static String getPermission(WhitelistedCommand command) { PlayerCommandSendListener.Linkage.ensureFindgetPermission();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(7).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType getNameType() { Class<?>[] parameters = {WhitelistedCommand.class};
        return MethodType.methodType(String.class, parameters);
}

    private static boolean addEntry(Collection collection, Object entry) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindaddEntry();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(8).get()).getTarget().invokeExact(collection, entry); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static MethodType addEntryType() { Class<?>[] parameters = {Collection.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
}

    private static String replace(String text, String target, String replacement) { PlayerCommandSendListener.Linkage.ensureFindreplace();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(9).get()).getTarget().invokeExact(text, target, replacement); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType replaceType() { Class<?>[] parameters = {String.class, String.class, String.class};
        return MethodType.methodType(String.class, parameters);
}

    private static String getName(WhitelistedCommand command) { PlayerCommandSendListener.Linkage.ensureFindgetName();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(10).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static boolean addEntry2(Collection collection, Object entry) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindaddEntry2();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(11).get()).getTarget().invokeExact(collection, entry); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static String replace2(String text, String target, String replacement) { PlayerCommandSendListener.Linkage.ensureFindreplace2();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(12).get()).getTarget().invokeExact(text, target, replacement); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static String getName2(WhitelistedCommand command) { PlayerCommandSendListener.Linkage.ensureFindgetName2();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(13).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static boolean listContains(List list, Object entry) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindlistContains();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(14).get()).getTarget().invokeExact(list, entry); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static MethodType listContainsType() { Class<?>[] parameters = {List.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
}

    private static List getWorlds(WhitelistedCommand command) { PlayerCommandSendListener.Linkage.ensureFindgetWorlds();
        try { return (List) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(15).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType getWorldsType() { Class<?>[] parameters = {WhitelistedCommand.class};
        return MethodType.methodType(List.class, parameters);
}

    private static String toLowerCase(String text) { PlayerCommandSendListener.Linkage.ensureFindtoLowerCase();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(16).get()).getTarget().invokeExact(text); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType toLowerCaseType() { Class<?>[] parameters = {String.class};
        return MethodType.methodType(String.class, parameters);
}

    private static String getWorldName(World world) { PlayerCommandSendListener.Linkage.ensureFindgetWorldName();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(17).get()).getTarget().invokeExact(world); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType getWorldNameType() { Class<?>[] parameters = {World.class};
        return MethodType.methodType(String.class, parameters);
}

    private static World getWorld(Player player) { PlayerCommandSendListener.Linkage.ensureFindgetWorld();
        try { return (World) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(18).get()).getTarget().invokeExact(player); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType getWorldType() { Class<?>[] parameters = {Player.class};
        return MethodType.methodType(World.class, parameters);
}

    private Collection<String> getCommands(final Player player) { final Collection<String> commands = new ArrayList<>();
        PlayerCommandSendListener.forEachCommand(PlayerCommandSendListener.getWhitelistedCommands(PlayerCommandSendListener.getCommandManager()),
                (Consumer<WhitelistedCommand>) whitelistedCommand -> {
                        if (isNonZero(isGlobal(whitelistedCommand) ? 1 : 0)) {
                            if (isNonZero(isHidden(whitelistedCommand) ? 1 : 0)) {
                                if (isNonZero(hasPermission(player, getPermission(whitelistedCommand)) ? 1 : 0)) { addEntry(commands, replace(getName(whitelistedCommand), strings[constants[1]], strings[constants[2]]));
                                    ""
                                            .length(); } }
                            else { addEntry2(commands, replace2(getName2(whitelistedCommand), strings[constants[3]], strings[constants[4]]));
                                ""
                                        .length(); } }
                        else if (isNonZero(listContains(getWorlds(whitelistedCommand), toLowerCase(getWorldName(getWorld(player)))) ? 1 : 0)) {
                            if (isNonZero(isHidden2(whitelistedCommand) ? 1 : 0)) {
                                if (isNonZero(hasPermission2(player, getPermission2(whitelistedCommand)) ? 1 : 0)) { addEntry3(commands, replace3(getName3(whitelistedCommand), strings[constants[5]], strings[constants[6]]));
                                    ""
                                            .length(); } }
                            else { addEntry4(commands, replace4(getName4(whitelistedCommand), strings[constants[7]], strings[constants[8]]));
                                ""
                                        .length(); } }
                });
        return commands; }

    private static MethodType getCommandsType() { Class<?>[] parameters = {PlayerCommandSendEvent.class};
        return MethodType.methodType(Collection.class, parameters);
}

    private static boolean isHidden2(WhitelistedCommand command) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindisHidden2();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(19).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static boolean hasPermission2(Player player, String permission) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindhasPermission2();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(20).get()).getTarget().invokeExact(player, permission); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static String getPermission2(WhitelistedCommand command) { PlayerCommandSendListener.Linkage.ensureFindgetPermission2();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(21).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static boolean addEntry3(Collection collection, Object entry) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindaddEntry3();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(22).get()).getTarget().invokeExact(collection, entry); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static String replace3(String text, String target, String replacement) { PlayerCommandSendListener.Linkage.ensureFindreplace3();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(23).get()).getTarget().invokeExact(text, target, replacement); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static String getName3(WhitelistedCommand command) { PlayerCommandSendListener.Linkage.ensureFindgetName3();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(24).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static Collection getCommands(PlayerCommandSendEvent playerCommandSendEvent) { PlayerCommandSendListener.Linkage.ensureFindgetCommands();
        try { return (Collection) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(31).get()).getTarget().invokeExact(playerCommandSendEvent); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static boolean addAll(Collection collection, Collection entries) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindaddAll();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(33).get()).getTarget().invokeExact(collection, entries); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static MethodType addAllType() { Class<?>[] parameters = {Collection.class, Collection.class};
        return MethodType.methodType(boolean.class, parameters);
}

    private static Player getPlayer(PlayerCommandSendEvent playerCommandSendEvent) { PlayerCommandSendListener.Linkage.ensureFindgetPlayer();
        try { return (Player) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(29).get()).getTarget().invokeExact(playerCommandSendEvent); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType getPlayerType() { Class<?>[] parameters = {PlayerCommandSendEvent.class};
        return MethodType.methodType(Player.class, parameters);
}

    private static MethodType booleanType() { Class<?>[] parameters = {};
        return MethodType.methodType(boolean.class, parameters);
}

    private static void clear(Collection collection) { PlayerCommandSendListener.Linkage.ensureFindclear();
        try { ((CallSite) PlayerCommandSendListener.Linkage.cells.get(30).get()).getTarget().invokeExact(collection); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static MethodType clearType() { Class<?>[] parameters = {Collection.class};
        return MethodType.methodType(void.class, parameters);
}

    private static boolean hasPermission3(Player player, String permission) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindhasPermission3();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(28).get()).getTarget().invokeExact(player, permission); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static String getName4(WhitelistedCommand command) { PlayerCommandSendListener.Linkage.ensureFindgetName4();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(27).get()).getTarget().invokeExact(command); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static String replace4(String text, String target, String replacement) { PlayerCommandSendListener.Linkage.ensureFindreplace4();
        try { return (String) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(26).get()).getTarget().invokeExact(text, target, replacement); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static boolean addEntry4(Collection collection, Object entry) { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindaddEntry4();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(25).get()).getTarget().invokeExact(collection, entry); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static Collection getCommands2(PlayerCommandSendEvent playerCommandSendEvent) { PlayerCommandSendListener.Linkage.ensureFindgetCommands2();
        try { return (Collection) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(34).get()).getTarget().invokeExact(playerCommandSendEvent); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static Player getPlayer2(PlayerCommandSendEvent playerCommandSendEvent) { PlayerCommandSendListener.Linkage.ensureFindgetPlayer2();
        try { return (Player) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(35).get()).getTarget().invokeExact(playerCommandSendEvent); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); } }

    private static boolean isWhitelistActive() { boolean bl;
        PlayerCommandSendListener.Linkage.ensureFindisWhitelistActive();
        try { bl = (boolean) ((CallSite) PlayerCommandSendListener.Linkage.cells.get(32).get()).getTarget().invokeExact(); } catch (Throwable throwable) { throw PlayerCommandSendListener.Linkage.pass(throwable); }
        return bl; }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(36);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) { this.value = value;
            this.error = error; }

        static Linkage keep(int cell, Object value, LinkageError error) { Linkage.cells.compareAndSet(cell, null, new Linkage(value, error));
            return Linkage.cells.get(cell); }

        Object get() { if (error != null)
            throw error;
            return value; }

        static Object site(MethodHandle bootstrap, Object... arguments) { try { Object made = bootstrap.invokeWithArguments(arguments);
            if (made instanceof CallSite callSite) { if (!callSite.getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
                return callSite; }
            throw new ClassCastException(); } catch (Error error) { throw error; } catch (Throwable throwable) { throw new BootstrapMethodError(throwable); } }

        static Object constant(MethodHandle bootstrap, Object... arguments) { try { if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
            return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments)); } catch (Error error) { throw error; } catch (Throwable throwable) { throw new BootstrapMethodError(throwable); } }

        static LinkageError failure(ReflectiveOperationException rOE) { if (rOE.getCause() instanceof LinkageError lE)
                return lE;
            LinkageError linkageError = new IncompatibleClassChangeError(rOE.getMessage());
            if (rOE instanceof IllegalAccessException)
                linkageError = new IllegalAccessError(rOE.getMessage());
            if (rOE instanceof NoSuchMethodException)
                linkageError = new NoSuchMethodError(rOE.getMessage());
            if (rOE instanceof NoSuchFieldException)
                linkageError = new NoSuchFieldError(rOE.getMessage());
            linkageError.initCause(rOE.getCause() == null ? rOE : rOE.getCause());
            return linkageError; }

        static <T extends Throwable> RuntimeException pass(Throwable exception) throws T { throw (T) exception; }

        // Links the call site of a cell once; a linkage failure is kept and rethrown on every use.
        private static void install(int cell, Supplier<MethodType> type) { try { Linkage.keep(cell, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String[] {"0", null, "1", "2", "3", "4", "5", "6", "7", "8", "9", "7", "8", "9", "11", "12", "13", "14", "15", "4", "5", "6", "7", "8", "9", "7", "8", "9", "5", "16", "17", "18", "19", "20", "18", "16"}[cell], type.get()), null); }
            catch (LinkageError error) { Linkage.keep(cell, null, error); } }

        static void ensureFindforEach() { if ((Linkage.cells.get(0)) == null) { Linkage.install(0, PlayerCommandSendListener::forEachType); } }

        static void ensureFindgetWhitelistedCommands() { if ((Linkage.cells.get(2)) == null) { Linkage.install(2, PlayerCommandSendListener::getWhitelistedCommandsType); } }

        static void ensureFindgetCommandManager() { if ((Linkage.cells.get(3)) == null) { Linkage.install(3, PlayerCommandSendListener::getCommandManagerType); } }

        static void ensureFindisGlobal() { if ((Linkage.cells.get(4)) == null) { Linkage.install(4, PlayerCommandSendListener::commandBooleanType); } }

        static void ensureFindisHidden() { if ((Linkage.cells.get(5)) == null) { Linkage.install(5, PlayerCommandSendListener::commandBooleanType); } }

        static void ensureFindhasPermission() { if ((Linkage.cells.get(6)) == null) { Linkage.install(6, PlayerCommandSendListener::hasPermissionType); } }

        static void ensureFindgetPermission() { if ((Linkage.cells.get(7)) == null) { Linkage.install(7, PlayerCommandSendListener::getNameType); } }

        static void ensureFindaddEntry() { if ((Linkage.cells.get(8)) == null) { Linkage.install(8, PlayerCommandSendListener::addEntryType); } }

        static void ensureFindreplace() { if ((Linkage.cells.get(9)) == null) { Linkage.install(9, PlayerCommandSendListener::replaceType); } }

        static void ensureFindgetName() { if ((Linkage.cells.get(10)) == null) { Linkage.install(10, PlayerCommandSendListener::getNameType); } }

        static void ensureFindaddEntry2() { if ((Linkage.cells.get(11)) == null) { Linkage.install(11, PlayerCommandSendListener::addEntryType); } }

        static void ensureFindreplace2() { if ((Linkage.cells.get(12)) == null) { Linkage.install(12, PlayerCommandSendListener::replaceType); } }

        static void ensureFindgetName2() { if ((Linkage.cells.get(13)) == null) { Linkage.install(13, PlayerCommandSendListener::getNameType); } }

        static void ensureFindlistContains() { if ((Linkage.cells.get(14)) == null) { Linkage.install(14, PlayerCommandSendListener::listContainsType); } }

        static void ensureFindgetWorlds() { if ((Linkage.cells.get(15)) == null) { Linkage.install(15, PlayerCommandSendListener::getWorldsType); } }

        static void ensureFindtoLowerCase() { if ((Linkage.cells.get(16)) == null) { Linkage.install(16, PlayerCommandSendListener::toLowerCaseType); } }

        static void ensureFindgetWorldName() { if ((Linkage.cells.get(17)) == null) { Linkage.install(17, PlayerCommandSendListener::getWorldNameType); } }

        static void ensureFindgetWorld() { if ((Linkage.cells.get(18)) == null) { Linkage.install(18, PlayerCommandSendListener::getWorldType); } }

        static void ensureFindisHidden2() { if ((Linkage.cells.get(19)) == null) { Linkage.install(19, PlayerCommandSendListener::commandBooleanType); } }

        static void ensureFindhasPermission2() { if ((Linkage.cells.get(20)) == null) { Linkage.install(20, PlayerCommandSendListener::hasPermissionType); } }

        static void ensureFindgetPermission2() { if ((Linkage.cells.get(21)) == null) { Linkage.install(21, PlayerCommandSendListener::getNameType); } }

        static void ensureFindaddEntry3() { if ((Linkage.cells.get(22)) == null) { Linkage.install(22, PlayerCommandSendListener::addEntryType); } }

        static void ensureFindreplace3() { if ((Linkage.cells.get(23)) == null) { Linkage.install(23, PlayerCommandSendListener::replaceType); } }

        static void ensureFindgetName3() { if ((Linkage.cells.get(24)) == null) { Linkage.install(24, PlayerCommandSendListener::getNameType); } }

        static void ensureFindaddEntry4() { if ((Linkage.cells.get(25)) == null) { Linkage.install(25, PlayerCommandSendListener::addEntryType); } }

        static void ensureFindreplace4() { if ((Linkage.cells.get(26)) == null) { Linkage.install(26, PlayerCommandSendListener::replaceType); } }

        static void ensureFindgetName4() { if ((Linkage.cells.get(27)) == null) { Linkage.install(27, PlayerCommandSendListener::getNameType); } }

        static void ensureFindhasPermission3() { if ((Linkage.cells.get(28)) == null) { Linkage.install(28, PlayerCommandSendListener::hasPermissionType); } }

        static void ensureFindgetPlayer() { if ((Linkage.cells.get(29)) == null) { Linkage.install(29, PlayerCommandSendListener::getPlayerType); } }

        static void ensureFindclear() { if ((Linkage.cells.get(30)) == null) { Linkage.install(30, PlayerCommandSendListener::clearType); } }

        static void ensureFindgetCommands() { if ((Linkage.cells.get(31)) == null) { Linkage.install(31, PlayerCommandSendListener::getCommandsType); } }

        static void ensureFindisWhitelistActive() { if ((Linkage.cells.get(32)) == null) { Linkage.install(32, PlayerCommandSendListener::booleanType); } }

        static void ensureFindaddAll() { if ((Linkage.cells.get(33)) == null) { Linkage.install(33, PlayerCommandSendListener::addAllType); } }

        static void ensureFindgetCommands2() { if ((Linkage.cells.get(34)) == null) { Linkage.install(34, PlayerCommandSendListener::getCommandsType); } }

        static void ensureFindgetPlayer2() { if ((Linkage.cells.get(35)) == null) { Linkage.install(35, PlayerCommandSendListener::getPlayerType); } }
    }
}
