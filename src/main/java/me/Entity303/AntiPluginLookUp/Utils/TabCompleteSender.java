package me.Entity303.AntiPluginLookUp.Utils;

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
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommand;
import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommandManager;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class TabCompleteSender {
    private static String[] names;
    private static String[] decrypted;
    private static int[] constants;
    private static Class[] classes;

    static {
        initIntConstants();
        initDecryptedStrings();
        initLookupNames();
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[15]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public String[] getCommands(final Player player) {
        final List<WhitelistedCommand> returnValue = new ArrayList<>();
        final Iterator iterator = iteratorOf(getCommandList(getCommandManager()));
        while (hasNext(iterator)) {
            final WhitelistedCommand command = (WhitelistedCommand) next(iterator);
            if(isWildcard(command)){
                if(isHidden(command)){
                    if(hasPermission(player, getPermission(command))){
                        addCommand(returnValue, command);
                    }
                    continue;
                }
                addCommandElse(returnValue, command);
                continue;
            }
            if (listContains(getWorlds(command), toLowerCase(getWorldName(getWorld(player))))) {
                if(isHiddenAlt(command)){
                    if (hasPermissionAlt(player, getPermissionAlt(command))) {
                        addCommandAlt(returnValue, command);
                    }
                }else{
                    addCommandAlt2(returnValue, command);
                }
            }
        }
        return (String[]) streamToArray(mapStream(streamOf(returnValue), (Function<WhitelistedCommand, String>) WhitelistedCommand::getCommand), i -> new String[i]);
    }

    private static void initIntConstants() {
        constants = new int[29];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 3;
        constants[3] = 2;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 27;
        constants[7] = 10;
        constants[8] = 26;
        constants[9] = 21;
        constants[10] = 9;
        constants[11] = 14;
        constants[12] = 6;
        constants[13] = 11;
        constants[14] = 7;
        constants[15] = 8;
        constants[16] = 13;
        constants[17] = 12;
        constants[18] = 25;
        constants[19] = 19;
        constants[20] = 15;
        constants[21] = 24;
        constants[22] = 16;
        constants[23] = 17;
        constants[24] = 23;
        constants[25] = 18;
        constants[26] = 22;
        constants[27] = 20;
        constants[28] = 28;
    }

    public void sendTabComplete(Player player) {}

    private static void initLookupNames() {
        names = new String[constants[6]];
        names[constants[7]] = decrypted[constants[1]];
        names[ constants[3]] = decrypted[constants[3]];
        names[constants[8]] = decrypted[constants[2]];
        names[constants[9]] = decrypted[constants[4]];
        names[constants[10]] = decrypted[constants[5]];
        names[constants[11]] = decrypted[constants[12]];
        names[constants[13]] = decrypted[constants[14]];
        names[constants[1]] = decrypted[constants[15]];
        names[constants[12]] = decrypted[constants[10]];
        names[constants[16]] = decrypted[constants[7]];
        names[constants[17]] = decrypted[constants[13]];
        names[constants[0]] = decrypted[constants[17]];
        names[constants[18]] = decrypted[constants[16]];
        names[constants[19]] = decrypted[constants[11]];
        names[constants[5]] = decrypted[constants[20]];
        names[constants[21]] = decrypted[constants[22]];
        names[constants[22]] = decrypted[constants[23]];
        names[constants[24]] = decrypted[constants[25]];
        names[constants[26]] = decrypted[constants[19]];
        names[constants[14]] = decrypted[constants[27]];
        names[constants[2]] = decrypted[constants[9]];
        names[constants[20]] = decrypted[constants[26]];
        names[constants[23]] = decrypted[constants[24]];
        names[constants[4]] = decrypted[constants[21]];
        names[constants[15]] = decrypted[constants[18]];
        names[constants[27]] = decrypted[constants[8]];
        names[constants[25]] = decrypted[constants[6]];
        classes = new Class[constants[0]];
    }

    public void sendCustomTabComplete(Player player, String[] message) {}

    private static void initDecryptedStrings() {
        decrypted = new String[constants[28]];
        decrypted[constants[0]] = decryptAes("jYWrxYCKFxjKQBCem4NBjQ==", "KshDK");
        decrypted[constants[1]] = decryptDes("RUZtctWCPcyGSRYIumdYE23L5GBtA91U9koMTe6o4bVtxriC/C/xbUjcTT96ElmdG6rBytup99w=", "NNZWU");
        decrypted[constants[3]] = decryptAes("BCe+ZteRaZ/hJXtC1e4Xsx8xv/0TDZcpfPoYN7P7LqnAdvl792z210zZ6H8wfUz670V7YNc8f99B4LxSWPveY2JBJ5bZeruniTmkz5K13ItsrTS2KZi9SioYOFKbwy5dQj3b3RFx5A605Kl1dQpMqKaDjwoJ/lijs0JZME9Kwb6YZN1Lbl8DB+yXIxh54+Kgq0ZFWWepU7XGDUza23c6dA==", "mLdnG");
        decrypted[constants[2]] = decryptDes("qzXsnghG7Ml2RVaTvkJx+6pUEbcqAc68aqyM2Evn6M0Hvyr8kYRhhUOP9LF/6A4W5AXwEdx9g6Bkh6taVCBTbBwRH9uCiewBRzhTQL7WUvzPWhNk6a6SAuABaAHcu09TuZbaj8XdgUM=", "YUdsk");
        decrypted[constants[4]] = decryptBlowfish("klvxgx1+VW8+zNaU7UAvHA6V4jiwMpZojz1FOMk0PX4=", "VPRGu");
        decrypted[constants[5]] = decryptXor("ARsMBUoeDhMISicTCRBeCh4eXkwnEBsSBUQWGwoDRDUYDgEIDkFNPlFaWg==", "kzzdd");
        decrypted[constants[12]] = decryptDes("SRL/VnzPYWRQHj4pKrvCQI6PkRQDIl58fI32+CvLRIWm4x6pBbXvHL+c72Y/NtRyZjKgS8z38FWUotMqZ/V4GQ==", "wzlTm");
        decrypted[constants[14]] = decryptBlowfish("S/gngMP5Qy8rNPjxwZwFgTPUJEubIWc7b2esprFDn8VqqtFPEtUQitHqHeEF5gj4Hy8Eaj6EpH1hd1p7KBpIVxDWsXwyHdjEMNowWNQvJqmqlHMqH5s+Og4zhs0Otej6QMdde+P6Ay8=", "NRDJX");
        decrypted[constants[15]] = decryptXor("FQFoNwkMDTILVEhXaDMJDA0WHhIfDSg+CBcPEwJJLwwvBgIUDTUGAhwnKR8KGQoiAUkvDC8GAhQNNQYCHCcpHwoZCiI/BhYFIRcVQgMjBjAQDTIXCxEXMhcDOwsrHwYWADVIT1EoLBMRGUszBg4USwobFAxffFJH", "xdFrg");
        decrypted[constants[10]] = decryptXor("AC1rPywZITEDcV17azssGSEVFjcKISs2LQIjEApsOiAsDicBITYOJwkLKhcvDCYhCWw6ICwOJwEhNg4nCQsqFy8MJiFAKx4YIAgvBDs2Ey0DBiAfJggsf1JrN3JlWg==", "mHEzB");
        decrypted[constants[7]] = decryptBlowfish("njEfvWKXlD7rEcBBMPvQ+u0K1J9EJ6wtNjlZIKnRh2EvoDb1BEgPY2DCAmloMGdpmNdVHo8A7EY=", "tzonD");
        decrypted[constants[13]] = decryptBlowfish("EAXhU4prDVN35l3X6MAHpjnbm5gC4UDmEBYwaMQD6bFNx2p/lqh7HYFb2qaYNlfKokEAdahjMTM=", "loUTx");
        decrypted[constants[17]] = decryptDes("gOQAf5oB9HGudHRsPYbI0RHdUfayAI+sgCl94YxiH3hdF61tEEa+FwNyFnGkTqd/DgOK2qXi6/M=", "owlNR");
        decrypted[constants[16]] = decryptXor("KTYSEW8vNgoXbxAjFhkvJG0BATQiOxc5Ji04FhUCIiQBSmkPPQUGIGw7BR4mbAQQAigtMF9ZG3l3RA==", "CWdpA");
        decrypted[constants[11]] = decryptBlowfish("AF3aCzwl+D5tsX3vRZjIOrAYdHPffVHPNnztIP5QL3fwoStmbniljsDxy0d/rjTSjUTWT5pVxK59QzN9CXlKBxpKfILXffV7iXPrZdTHAlsQ0hBstQKYSw==", "iosVB");
        decrypted[constants[20]] = decryptAes("WVNs2tmUvglavra9kWpd9qELG/PkM0d1l3H+YQREnLhMroGdeZUinpQfX0CtSAii3LHOe/qngXgPzbFGZlaP4kLg2a4uaRNbfykz8xN8fxkE5YyJjgQYWJpEYdmQzFib", "VmHrP");
        decrypted[constants[22]] = decryptBlowfish("hrv1Eaoy39CWj3BNHVukGnof2V4vh+4P+mcKJSMShZs/c0OYmb2m7mDSB+vZQKYyyTj01gaCXDhRL7EieTnjzT/C/+1zYHsa", "OvMBy");
        decrypted[constants[23]] = decryptBlowfish("uq1rjijHv56K2YwLljp//2ySR1hzCxfu0ouYqKSe7685VmRz/nBsDPSvmU3ChB022aao5/rjcKE+dP99cU8tsWioG2xEJ75oIQPqitDDgV1kRLxE1cG2SQ==", "hsfDz");
        decrypted[constants[25]] = decryptBlowfish("lDhFuaSnM66R91imWo+D1H5P4AoQ4PsDLhrXzGqONb7A9sMwW8tVqXRSiOU7Gg5dRmdMD00a6i+0ue4P5Yj418hVDKTkxTZnKeqRYNqoPo77tGZD9a07A3TLGMzaWqi7x8y3/zSQzJ68lNL0BB71L8OoGlvf9fVY", "gHKHd");
        decrypted[constants[19]] = decryptXor("KSwlNmI2OTo7Yg8kICN2NyISJT4iNGl/Fw8nMiEtbCEyOStsAjE9KSA5aH4XDycyIS1sITI5K2wCMT0pIDlobWxj", "CMSWL");
        decrypted[constants[27]] = decryptAes("3mpj7n87knk+dWLTSg7zG8GAP/vWaJ86CPi1qabBGxiPHV4n7En2zh7qR9oF3bCYyO877KQJT4pjknasJBxj7g==", "meZep");
        decrypted[constants[9]] = decryptXor("AS8PG0MeOhAWQyI6HAgMHyELQAUKPTcfFR90UVM3UW5Z", "kNyzm");
        decrypted[constants[26]] = decryptXor("HiYMBUgBMxMISAczCAEHGWkpEBQRJhdeEhsGCBYHDX1SKAwVMRtLEwAuFksAASkZEA8bKVUtCAABDwoFAC4VCl1dHDYOBwImVQgHGiBVKwQeIhkQXU5nWg==", "tGzdf");
        decrypted[constants[24]] = decryptAes("FD0iuFi5DBSlsSBKdZjHabbVplsXi5JASQ4/NW6x47SXBS9L2Ww12DdKSPnxTAxf204OcXCoFzetDKx35lurlw==", "FCqTf");
        decrypted[constants[21]] = decryptAes("NM/cdeBtPK4CGdBPwdlPzAAiUMo22gV24UvI/wQve9h07i/WMuspweWhg3bOVg6a", "sQEju");
        decrypted[constants[18]] = decryptBlowfish("lEGnUyNf2vKQlNo5fyy224PNKrTVY8wHaCiHYXJ49WE/3B5y7qbZSvZJbB6fyUW38S8R3wcppoUoWYseijPL5JqoFKeT7t8Rv8p71YVgPH95tZcO5fluy2MmQQ6Hrho+11SkrrFpAKixpCrK3Lx/gA==", "yjmuN");
        decrypted[constants[8]] = decryptDes("I1bazqlfHWVnpsBBr0ifr7CTvorQ1mYGflRaDGL4pHkN7thCQDjF2Vmtab/9Mq8O1bWx1UMrpdg4Rxxu5511Ogc5LNkw2RI0", "AmcXU");
        decrypted[constants[6]] = decryptDes("IUO2HTwIFs6YzF86gQoAVR88m3xHXX8egoTF6hcm6nCQuYPl4kmoxzHlJJUjGVRBbbLRCdd/DKl1eShYthKUVhYkdBfAdZo+259ZeLWIWstIry1A5lUYFPo2MUFhXYxBre7TN1L0fDzcML2mgP2ONHVzHMsRE3t62NoCArmDFG2dPaK3XybobcaB5VzYR+IX", "XjzPP");
    }

    public String[] getCommands(final Player player, final String name) {
        final String lowerCaseName =toLowerCaseCopy(name);
        final List<WhitelistedCommand> returnValue = new ArrayList<>();
        final Iterator iterator = iteratorOfList(getCommandsFor(getManager(), lowerCaseName));
        while (hasMore(iterator)) {
            final WhitelistedCommand command = (WhitelistedCommand) nextCommand(iterator);
            if(isAllCommand(command)){
                if(isHiddenCommand(command)){
                    if(canUse(player, permissionOf(command))){
                        addAllowed(returnValue, command);
                    }
                    continue;
                }
                addExtra(returnValue, command);
                continue;
            }
            if (containsEntry(worldsOf(command), lowerName(nameOfWorld(worldOf(player))))) {
                if(isSecret(command)){
                    if (hasRight(player, permissionOfCommand(command))) {
                        addListed(returnValue, command);
                    }
                }else{
                    addListed2(returnValue, command);
                }
            }
        }
        final List<String> commands = (List<String>) collect(mapNames(streamOfCommands(returnValue), (Function<WhitelistedCommand, String>) WhitelistedCommand::getCommand), toListCollector());
        return (isPositive(sizeOf(commands))) ? (String[]) toArrayOf(commands, new String[constants[0]]) : fallbackCommands(this, player);
    }

    private static boolean isPositive(int x) {
        return x > constants[0];
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public void sendTabComplete(Player player, String message) {}

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Resolves an encoded "owner, name, kind/descriptor" entry into a constant call site.
    private static CallSite bootstrapCallSite(MethodHandles.Lookup lookup, String lookupId, MethodType callSiteType) throws NoSuchMethodException, IllegalAccessException {
        try {
            String[] data = names[Integer.parseInt(lookupId)].split(decrypted[constants[0]]);
            Class in = Class.forName(data[constants[0]]);
            String handleName = data[constants[1]];
            MethodHandle handle = null;
            int opcode = data[constants[2]].length();
            if (opcode <= constants[3]) {
                MethodType type = MethodType.fromMethodDescriptorString(data[constants[3]], TabCompleteSender.class.getClassLoader());
                if (opcode == constants[3]) {
                    handle = lookup.findVirtual(in, handleName, type);
                } else {
                    handle = lookup.findStatic(in, handleName, type);
                }
            } else {
                Class handleType = classes[Integer.parseInt(data[constants[3]])];
                if (opcode == constants[2]) {
                    handle = lookup.findGetter(in, handleName, handleType);
                } else if (opcode == constants[4]) {
                    handle = lookup.findStaticGetter(in, handleName, handleType);
                } else if (opcode == constants[5]) {
                    handle = lookup.findSetter(in, handleName, handleType);
                } else {
                    handle = lookup.findStaticSetter(in, handleName, handleType);
                }
            }
            return new ConstantCallSite(handle);
        } catch (Exception e) {
            throw new BootstrapMethodError(e);
        }
    }

    public boolean isCommand(final String commandName) {
        return anyMatch(streamOfEntries(getCommandListOf(getManagerInstance())), c -> stringEquals(lowerCommandName(getCommandName((WhitelistedCommand) c)), lowerInput(commandName)));
    }

    private static String decryptXor(String encrypted, String key) {
        String decoded = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        for (int index = constants[0]; isLess(index, length); index += constants[1]) {
            char current = chars[index];
            builder.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static Iterator iteratorOf(List<WhitelistedCommand> dropValue){
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", typeListToIterator()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0,null,error);
            }
        }

        try {
            return (Iterator)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodHandle bootstrapHandle(){
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1,MethodHandles.lookup().findStatic(TabCompleteSender.class,"bootstrapCallSite",typeBootstrap()),null);
            } catch (ReflectiveOperationException roe) {
                linkage = Linkage.keep(1,null, Linkage.failure(roe));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1,null,error);
            }
        }

        return (MethodHandle)linkage.get();
    }

    private static MethodType typeBootstrap(){
        Class<?>[] p1Types =  new Class<?>[3];
        p1Types[0] = MethodHandles.Lookup.class;
        p1Types[1] = String.class;
        p1Types[2] = MethodType.class;
        return MethodType.methodType(CallSite.class, p1Types);
    }

    private static MethodType typeListToIterator(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = List.class;
        return MethodType.methodType(Iterator.class, p1Types);
    }

    private static List getCommandList(WhitelistedCommandManager dropValue){
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", typeManagerToList()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2,null,error);
            }
        }

        try {
            return (List)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeManagerToList(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = WhitelistedCommandManager.class;
        return MethodType.methodType(List.class, p1Types);
    }

    private static WhitelistedCommandManager getCommandManager(){
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", typeNoArgsToManager()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3,null,error);
            }
        }

        try {
            return (WhitelistedCommandManager)((CallSite)linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeNoArgsToManager(){
        Class<?>[] p1Types =  new Class<?>[0];
        return MethodType.methodType(WhitelistedCommandManager.class, p1Types);
    }

    private static boolean hasNext(Iterator dropValue){
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", typeIteratorToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeIteratorToBoolean(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = Iterator.class;
        return MethodType.methodType(boolean.class, p1Types);
    }

    private static Object next(Iterator dropValue){
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4", typeIteratorToObject()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5,null,error);
            }
        }

        try {
            return (Object)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeIteratorToObject(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = Iterator.class;
        return MethodType.methodType(Object.class, p1Types);
    }

    private static boolean isWildcard(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "5", typeCommandToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeCommandToBoolean(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = WhitelistedCommand.class;
        return MethodType.methodType(boolean.class, p1Types);
    }

    private static boolean isHidden(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "6", typeCommandToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean hasPermission(Player dropValue,String dropValue1){
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "7", typePlayerStringToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typePlayerStringToBoolean(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = Player.class;
        p1Types[1] = String.class;
        return MethodType.methodType(boolean.class, p1Types);
    }

    private static String getPermission(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "8", typeCommandToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeCommandToString(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = WhitelistedCommand.class;
        return MethodType.methodType(String.class, p1Types);
    }

    private static boolean addCommand(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeListObjectToBoolean(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = List.class;
        p1Types[1] = Object.class;
        return MethodType.methodType(boolean.class, p1Types);
    }

    private static boolean addCommandElse(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean listContains(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "10", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static List getWorlds(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "11", typeCommandToList()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(13,null,error);
            }
        }

        try {
            return (List)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeCommandToList(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = WhitelistedCommand.class;
        return MethodType.methodType(List.class, p1Types);
    }

    private static String toLowerCase(String dropValue){
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", typeStringToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeStringToString(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = String.class;
        return MethodType.methodType(String.class, p1Types);
    }

    private static String getWorldName(World dropValue){
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "13", typeWorldToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(15,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeWorldToString(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = World.class;
        return MethodType.methodType(String.class, p1Types);
    }

    private static World getWorld(Player dropValue){
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "14", typePlayerToWorld()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(16,null,error);
            }
        }

        try {
            return (World)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typePlayerToWorld(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = Player.class;
        return MethodType.methodType(World.class, p1Types);
    }

    private static boolean isHiddenAlt(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "6", typeCommandToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(17,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean hasPermissionAlt(Player dropValue,String dropValue1){
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "7", typePlayerStringToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(18,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static String getPermissionAlt(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "8", typeCommandToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(19,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean addCommandAlt(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(20,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean addCommandAlt2(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(21,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static Object[] streamToArray(Stream dropValue,IntFunction dropValue1){
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "15", typeStreamIntFunctionToArray()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(22,null,error);
            }
        }

        try {
            return (Object[])((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeStreamIntFunctionToArray(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = Stream.class;
        p1Types[1] = IntFunction.class;
        return MethodType.methodType(Object[].class, p1Types);
    }

    private static Stream mapStream(Stream dropValue,Function dropValue1){
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "16", typeStreamFunctionToStream()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(23,null,error);
            }
        }

        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeStreamFunctionToStream(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = Stream.class;
        p1Types[1] = Function.class;
        return MethodType.methodType(Stream.class, p1Types);
    }

    private static Stream streamOf(List dropValue){
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "17", typeListToStream()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(24,null,error);
            }
        }

        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeListToStream(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = List.class;
        return MethodType.methodType(Stream.class, p1Types);
    }

    private static String toLowerCaseCopy(String dropValue){
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", typeStringToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(25,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static Iterator iteratorOfList(List<WhitelistedCommand> dropValue){
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", typeListToIterator()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(26,null,error);
            }
        }

        try {
            return (Iterator)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static List getCommandsFor(WhitelistedCommandManager dropValue, String paramString){
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "18", typeManagerStringToList()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(27,null,error);
            }
        }

        try {
            return (List)((CallSite)linkage.get()).getTarget().invokeExact(dropValue, paramString);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeManagerStringToList(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = WhitelistedCommandManager.class;
        p1Types[1] = String.class;
        return MethodType.methodType(List.class, p1Types);
    }

    private static WhitelistedCommandManager getManager(){
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", typeNoArgsToManager()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(28,null,error);
            }
        }

        try {
            return (WhitelistedCommandManager)((CallSite)linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean hasMore(Iterator dropValue){
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", typeIteratorToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(29,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static Object nextCommand(Iterator dropValue){
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4", typeIteratorToObject()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(30,null,error);
            }
        }

        try {
            return (Object)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean isAllCommand(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "5", typeCommandToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(31,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean isHiddenCommand(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "6", typeCommandToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(32,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean canUse(Player dropValue,String dropValue1){
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "7", typePlayerStringToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(33,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static String permissionOf(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "8", typeCommandToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(34,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean addAllowed(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(35,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean addExtra(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(36,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean containsEntry(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "10", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(37,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static List worldsOf(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "11", typeCommandToList()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(38,null,error);
            }
        }

        try {
            return (List)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static String lowerName(String dropValue){
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", typeStringToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(39,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static String nameOfWorld(World dropValue){
        Linkage linkage = Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "13", typeWorldToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(40,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static World worldOf(Player dropValue){
        Linkage linkage = Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "14", typePlayerToWorld()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(41,null,error);
            }
        }

        try {
            return (World)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean isSecret(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "6", typeCommandToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(42,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean hasRight(Player dropValue,String dropValue1){
        Linkage linkage = Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "7", typePlayerStringToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(43,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static String permissionOfCommand(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "8", typeCommandToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(44,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean addListed(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(45,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(45,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean addListed2(List dropValue,Object dropValue1){
        Linkage linkage = Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", typeListObjectToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(46,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static Object collect(Stream dropValue,Collector dropValue1){
        Linkage linkage = Linkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(47,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "19", typeStreamCollectorToObject()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(47,null,error);
            }
        }

        try {
            return (Object)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeStreamCollectorToObject(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = Stream.class;
        p1Types[1] = Collector.class;
        return MethodType.methodType(Object.class, p1Types);
    }

    private static Stream mapNames(Stream dropValue,Function dropValue1){
        Linkage linkage = Linkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(48,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "16", typeStreamFunctionToStream()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(48,null,error);
            }
        }

        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static Stream streamOfCommands(List dropValue){
        Linkage linkage = Linkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(49,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "17", typeListToStream()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(49,null,error);
            }
        }

        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static Collector toListCollector(){
        Linkage linkage = Linkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(50,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "20", typeNoArgsToCollector()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(50,null,error);
            }
        }

        try {
            return (Collector)((CallSite)linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeNoArgsToCollector(){
        Class<?>[] p1Types =  new Class<?>[0];
        return MethodType.methodType(Collector.class, p1Types);
    }

    private static int sizeOf(List dropValue){
        Linkage linkage = Linkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(51,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "21", typeListToInt()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(51,null,error);
            }
        }

        try {
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeListToInt(){
        Class<?>[] p1Types =  new Class<?>[1];
        p1Types[0] = List.class;
        return MethodType.methodType(int.class, p1Types);
    }

    private static Object[] toArrayOf(List dropValue,Object[] dropValue1){
        Linkage linkage = Linkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(52,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "22", typeListArrayToArray()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(52,null,error);
            }
        }

        try {
            return (Object[])((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeListArrayToArray(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = List.class;
        p1Types[1] = Object[].class;
        return MethodType.methodType(Object[].class, p1Types);
    }

    private static String[] fallbackCommands(TabCompleteSender dropValue,Player dropValue1){
        Linkage linkage = Linkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(53,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "23", typeSenderPlayerToArray()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(53,null,error);
            }
        }

        try {
            return (String[])((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeSenderPlayerToArray(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = TabCompleteSender.class;
        p1Types[1] = Player.class;
        return MethodType.methodType(String[].class, p1Types);
    }

    private static boolean anyMatch(Stream dropValue,Predicate dropValue1){
        Linkage linkage = Linkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(54,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "24", typeStreamPredicateToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(54,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(dropValue,dropValue1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeStreamPredicateToBoolean(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = Stream.class;
        p1Types[1] = Predicate.class;
        return MethodType.methodType(boolean.class, p1Types);
    }

    private static Stream streamOfEntries(List dropValue){
        Linkage linkage = Linkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(55,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "17", typeListToStream()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(55,null,error);
            }
        }

        try {
            return (Stream)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static List getCommandListOf(WhitelistedCommandManager dropValue){
        Linkage linkage = Linkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(56,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", typeManagerToList()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(56,null,error);
            }
        }

        try {
            return (List)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static WhitelistedCommandManager getManagerInstance(){
        Linkage linkage = Linkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(57,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", typeNoArgsToManager()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(57,null,error);
            }
        }

        try {
            return (WhitelistedCommandManager)((CallSite)linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean stringEquals(String p0,String p1){
        Linkage linkage = Linkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(58,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "25", typeStringPairToBoolean()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(58,null,error);
            }
        }

        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0,p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static MethodType typeStringPairToBoolean(){
        Class<?>[] p1Types =  new Class<?>[2];
        p1Types[0] = String.class;
        p1Types[1] = String.class;
        return MethodType.methodType(boolean.class, p1Types);
    }

    private static String lowerCommandName(String dropValue){
        Linkage linkage = Linkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(59,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", typeStringToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(59,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static String getCommandName(WhitelistedCommand dropValue){
        Linkage linkage = Linkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(60,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "26", typeCommandToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(60,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static String lowerInput(String dropValue){
        Linkage linkage = Linkage.cells.get(61);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(61,Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", typeStringToString()),null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(61,null,error);
            }
        }

        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(dropValue);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }

    }

    private static boolean isLess(int left, int right){
        return left < right;
    }

    // Caches each linked call site (or its linkage error) in its own cell.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(62);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int i, Object value, LinkageError error) {
            cells.compareAndSet(i, null, new Linkage(value, error));
            return cells.get(i);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object link(java.lang.invoke.MethodHandle bootstrap, Object... extra) {
            try {
                Object result = bootstrap.invokeWithArguments(extra);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(extra[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... extra) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)extra[2]).invoke(bootstrap.invokeWithArguments(extra));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) return (LinkageError)cause.getCause();
            LinkageError target = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) target = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException) target = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException) target = new NoSuchFieldError(cause.getMessage());
            target.initCause(cause.getCause() == null ? cause : cause.getCause());
            return target;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }

    }

}
