package me.Entity303.AntiPluginLookUp.Commands;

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
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BlockedCommand {
   private static String[] strings;
   private String message;
   private boolean advertisement;
   private String command;
   private boolean bukkit;
   private List<String> worlds;
   private boolean minecraft;
   private boolean sendMessage;
   private String permission;
   private static Class[] classes;
   private static int[] ints;
   private static String[] descriptors;

   public boolean isGlobal() {
      return listContains(readWorlds(this), strings[ints[0]]);
   }

   public BlockedCommand(String command, String permission, String message, boolean sendMessage, boolean minecraft, boolean advertisement, boolean bukkit, List<String> worlds) {
      setCommand(this, command);
      setMessage(this, message);
      setSendMessage(this, sendMessage);
      setMinecraft(this, minecraft);
      setAdvertisement(this, advertisement);
      setBukkit(this, bukkit);
      setPermission(this, permission);
      setWorlds(this, worlds);
   }

   public boolean isMinecraft() {
      return readMinecraft(this);
   }

   static {
      initInts();
      initStrings();
      initDescriptors();
   }

   // Index table used by all array lookups in this class
   private static void initInts() {
      ints = new int[20];
      ints[0] = 0;
      ints[1] = 1;
      ints[2] = 3;
      ints[3] = 2;
      ints[4] = 4;
      ints[5] = 5;
      ints[6] = 17;
      ints[7] = 8;
      ints[8] = 12;
      ints[9] = 10;
      ints[10] = 6;
      ints[11] = 7;
      ints[12] = 16;
      ints[13] = 15;
      ints[14] = 9;
      ints[15] = 11;
      ints[16] = 13;
      ints[17] = 14;
      ints[18] = 18;
      ints[19] = 19;
   }

   private static boolean intEquals(int first, int second) {
      return first == second;
   }

   public List<String> getWorlds() {
      return fetchWorlds(this);
   }

   private static void initDescriptors() {
      descriptors = new String[ints[6]];
      descriptors[ints[2]] = strings[ints[3]];
      descriptors[ints[7]] = strings[ints[2]];
      descriptors[ints[0]] = strings[ints[4]];
      descriptors[ints[8]] = strings[ints[5]];
      descriptors[ints[9]] = strings[ints[10]];
      descriptors[ints[10]] = strings[ints[11]];
      descriptors[ints[12]] = strings[ints[7]];
      descriptors[ints[13]] = strings[ints[14]];
      descriptors[ints[3]] = strings[ints[9]];
      descriptors[ints[5]] = strings[ints[15]];
      descriptors[ints[11]] = strings[ints[8]];
      descriptors[ints[14]] = strings[ints[16]];
      descriptors[ints[4]] = strings[ints[17]];
      descriptors[ints[16]] = strings[ints[13]];
      descriptors[ints[15]] = strings[ints[12]];
      descriptors[ints[17]] = strings[ints[6]];
      descriptors[ints[1]] = strings[ints[18]];
      classes = new Class[ints[2]];
      classes[ints[0]] = String.class;
      classes[ints[" ".length()]] = Boolean.TYPE;
      classes[ints["   ".length()]] = List.class;
   }

   private static boolean intLess(int first, int second) {
      return first < second;
   }

   private static void initStrings() {
      strings = new String[ints[19]];
      strings[ints[0]] = decryptDes("BExqd7h/JbM=", "MefXi");
      strings[ints[1]] = decryptDes("90aDZZ09JdY=", "FGsGP");
      strings[ints[3]] = decryptBlowfish("7b/wR9nYUjuofMt+KzGdnUcRnvkGpjAOs9KHtMf77Sq8I28CMUxTMBciI7tuEOh60mWhB9jLGjM0jrUgHTkJ/dxZ0INCf2vn", "tlWgc");
      strings[ints[2]] = decryptDes("D3kWBfa0BXyRijAcLjPVocxPkefGW3xDTxjKdCaeDQLwy26wqJqS+jNKPCfCHgCCSoi9mkN5GzA=", "gGWJs");
      strings[ints[4]] = decryptBlowfish("jwU9/9IQslf8pRFmUN8lADU3oHpt5KoHbp4EZnwbd0wk5nDZCzwYdYTvh13wRhI85nXvjt0MV7yjlGcvuKXyJtqG0WSdZ3fe", "ZVmTq");
      strings[ints[5]] = decryptDes("2HF5G1xTNElOSuSjNGuuAD+M11Zo2oaL2lfJ4EnRFna3L9vCKbiEip4VgGNCjMtyyUueWuBhIbZT3qMA/0Pgu9K/+tksfyEy", "uaGju");
      strings[ints[10]] = decryptXor("OR98PwUgEyYDWGRJfDsFIBMCFh4zEzw2BDsRBwpFFxU/Fwo6HiFUKTgVMREOMDk9FwY1FDZACDsXPxsFMEBiQEt0Wg==", "TzRzk");
      strings[ints[11]] = decryptBlowfish("5b2L20RNNCwO5CgMKTXVvK2UhtSkiCcAGOelUus/SC9KGhAMWCo6RBYdvdPut31O0A3M1bPtg4JWzIjffVDs24qBzOx7S9NT2jANCiaRy50=", "bbGLP");
      strings[ints[7]] = decryptXor("IhVWNQk7GQwJVH9DVjEJOxkoHBIoGRY8CCAbLQBJDB8VHQYhFAteJSMfGxsCKzMXHQouHhxKFCoeHD0CPAMZFwJ1QUJQR28=", "Opxpg");
      strings[ints[14]] = decryptBlowfish("riMX9kreuPynj7EzBKb8QCDLzBdh/U4lRExflEqsaLswuQ81A0xfokUVZSHQodvnH5eZdTJMYCWCagpeaet4icj5yBL8lm2W", "sHEJk");
      strings[ints[9]] = decryptAes("nHq76cjNrh7sS8u4wWxvNtFsRz15LpRYuOna3bEKsKlzrTlLDkTCg19W9F/iN0D1FNMxzImcyoMrosglOKwDf2AaKxH67kjE6wShrPO2zC4=", "DLqzP");
      strings[ints[15]] = decryptAes("43y9yXNEyp0ayNz8PWODRxLztw06e4e28qSEvO2m5v+3cHymu0GGHHHsuXHwcL94eJkusnhSH4D5LKB+3behFNCzaUfOhKNNzVwzMrnadxw=", "KLGRI");
      strings[ints[8]] = decryptXor("KwJeNj4yDgQKY3ZUXjI+Mg4gHyUhDh4/PykMJQN+BQgdHjEoAwNdEioIExg1IiQfHj0nCRRJJykVHBcjfFVKU3BmR1A=", "FgpsP");
      strings[ints[16]] = decryptXor("FyteJAwOJwQYUUp9XiAMDicgDRcdJx4tDRUlJRFMOSEdDAMUKgNPIBYhEwoHHg0fDA8bIBRbFRU8HAURQHxKQUJa", "zNpab");
      strings[ints[17]] = decryptXor("Ojx8HAwjMCYgUWdqfBgMIzACNRcwMDwVDTgyBylMFDY/NAM5PSF3IDs2MTIHMxo9NA82NzZjAzMvNysWPio3NAc5LWhoWHd5cnlC", "WYRYb");
      strings[ints[13]] = decryptBlowfish("3TmPQmdQoNLpkmQ+vQ3HcleYYbw8M+L4MmcNtikG5wMhLo011PxahBHWSpSB6/Zn+eaWH/rCKXMySi/dip3aTxYHnQ392wOkD3XsASm2OCM=", "JklLv");
      strings[ints[12]] = decryptDes("Q7i7OmdJA4d22zKEZCWMdlj4Pkp69RMofwtJssDwgT3kvQGxoMZkdZ9nhK6yiMa0SHBVyXUY7L/OHQKRh89mczWKIAVIDqbj", "zspir");
      strings[ints[6]] = decryptAes("Z5VUwm1Zk6sjdFh8JfbxibA06wvcDjOdmsZP1sTOzxo/WDCaS2bAMRL0XfdywHZgriMDHzyahKOWilYjQ3vPZvWSEq5Bxmqt4IE3Rf1SsWM=", "btezz");
      strings[ints[18]] = decryptBlowfish("/tDPbckluwU+hvUQKYsTIR+i2UE1mz1RBn6fFCqmTBVsK6sDcaYPEWOzlfu1tp78o79YT8WLgNWbUyhnYKXu576wPA48JhBC", "zwGxI");
   }

   private static String decryptBlowfish(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(ints[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   public boolean isBukkit() {
      return readBukkit(this);
   }

   private static String decryptXor(String data, String key) {
      data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = ints[0];
      char[] dataChars = data.toCharArray();
      int length = dataChars.length;
      int index = ints[0];

      while(intLess(index, length)) {
         char current = dataChars[index];
         result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         ++index;
         "".length();
         if (" ".length() << " ".length() <= -" ".length()) {
            return null;
         }
      }

      return String.valueOf(result);
   }

   public boolean isAdvertisement() {
      return readAdvertisement(this);
   }

   public boolean isSendMessage() {
      return readSendMessage(this);
   }

   public String getPermission() {
      return readPermission(this);
   }

   public String getCommand() {
      return readCommand(this);
   }

   // Resolves the member described by the descriptor with the given index
   private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type) throws IllegalAccessException, NoSuchMethodException {
      try {
         String[] parts = descriptors[Integer.parseInt(name)].split(strings[ints[" ".length()]]);
         Class owner = Class.forName(parts[ints[0]]);
         String memberName = parts[ints[" ".length()]];
         MethodHandle handle = null;
         int kind = parts[ints[2]].length();
         if (intLessOrEqual(kind, ints[3])) {
            MethodType methodType = MethodType.fromMethodDescriptorString(parts[ints[3]], BlockedCommand.class.getClassLoader());
            if (intEquals(kind, ints[3])) {
               handle = lookup.findVirtual(owner, memberName, methodType);
               "".length();
               if (" ".length() << (" ".length() << " ".length()) <= ("   ".length() << "   ".length() & ~("   ".length() << "   ".length()))) {
                  return null;
               }
            } else {
               handle = lookup.findStatic(owner, memberName, methodType);
            }

            "".length();
            if (("   ".length() << (" ".length() << (" ".length() << " ".length())) & ("   ".length() << (" ".length() << (" ".length() << " ".length())) ^ -" ".length())) != 0) {
               return null;
            }
         } else {
            Class fieldType = classes[Integer.parseInt(parts[ints[3]])];
            if (intEquals(kind, ints[2])) {
               handle = lookup.findGetter(owner, memberName, fieldType);
               "".length();
               if ("   ".length() > "   ".length()) {
                  return null;
               }
            } else if (intEquals(kind, ints[4])) {
               handle = lookup.findStaticGetter(owner, memberName, fieldType);
               "".length();
               if (" ".length() <= 0) {
                  return null;
               }
            } else if (intEquals(kind, ints[5])) {
               handle = lookup.findSetter(owner, memberName, fieldType);
               "".length();
               if (" ".length() << (" ".length() << " ".length()) <= (((0xCB ^ 0x98) << " ".length() ^ (0x3E ^ 0xB)) & ~((0xCB ^ 0x98) << " ".length() ^ (0x3E ^ 0xB)))) {
                  return null;
               }
            } else {
               handle = lookup.findStaticSetter(owner, memberName, fieldType);
            }
         }

         return new ConstantCallSite(handle);
      } catch (Exception exception) {
         throw new BootstrapMethodError(exception);
      }
   }

   private static boolean intLessOrEqual(int first, int second) {
      return first <= second;
   }

   private static String decryptAes(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
         Cipher cipher = Cipher.getInstance("AES");
         cipher.init(ints[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   private static String decryptDes(String data, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   public String getMessage() {
      return readMessage(this);
   }

   private static final class Linkage {
      final Object value;
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
      final LinkageError error;

      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      Linkage(final Object value, final LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static LinkageError failure(final ReflectiveOperationException throwable) {
         if (throwable.getCause() instanceof LinkageError) {
            return (LinkageError) throwable.getCause();
         }

         LinkageError error = new IncompatibleClassChangeError(throwable.getMessage());
         if (throwable instanceof IllegalAccessException)
            error = new IllegalAccessError(throwable.getMessage());
         if (throwable instanceof NoSuchMethodException)
            error = new NoSuchMethodError(throwable.getMessage());
         if (throwable instanceof NoSuchFieldException)
            error = new NoSuchFieldError(throwable.getMessage());
         error.initCause(throwable.getCause() == null ? throwable : throwable.getCause());
         return error;
      }

      static Object constant(final MethodHandle method, final Object... args) {
         try {
            if (method.type().parameterCount() < 2 || method.type().parameterType(0) != MethodHandles.Lookup.class)
               throw new BootstrapMethodError();
            return MethodHandles.identity((Class<?>) args[2]).invoke(method.invokeWithArguments(args));
         } catch (Error throwable) {
            throw throwable;
         } catch (Throwable throwable) {
            throw new BootstrapMethodError(throwable);
         }
      }

      static Object link(final MethodHandle method, final Object... args) {
         try {
            final Object linked = method.invokeWithArguments(args);
            if (!(linked instanceof CallSite))
               throw new ClassCastException();
            if (!((CallSite) linked).getTarget().type().equals(args[2]))
               throw new WrongMethodTypeException();
            return linked;
         } catch (Error throwable) {
            throw throwable;
         } catch (Throwable throwable) {
            throw new BootstrapMethodError(throwable);
         }
      }

      static Linkage store(final int index, final Object value, final LinkageError error) {
         cells.compareAndSet(index, null, new Linkage(value, error));
         return cells.get(index);
      }

      static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
         throw (T) throwable;
      }
   }

   private static void setCommand(BlockedCommand instance, String value) {
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
         try {
            linked = Linkage.store(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "0", setterStringType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(0, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(instance, value);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static MethodHandle bootstrapHandle() {
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Linkage.store(1, MethodHandles.lookup().findStatic(BlockedCommand.class, "bootstrap", bootstrapType()), null);
         } catch (ReflectiveOperationException exception) {
            linked = Linkage.store(1, null, Linkage.failure(exception));
         } catch (LinkageError error) {
            linked = Linkage.store(1, null, error);
         }
      }

      return (MethodHandle) linked.get();
   }

   private static MethodType bootstrapType() {
      Class<?>[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, parameters);
   }

   private static MethodType setterStringType() {
      Class<?>[] parameters = new Class[]{BlockedCommand.class, String.class};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   private static void setMessage(BlockedCommand instance, String value) {
      Linkage linked = Linkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Linkage.store(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "1", setterStringType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(2, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(instance, value);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static void setSendMessage(BlockedCommand instance, boolean value) {
      Linkage linked = Linkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Linkage.store(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "2", setterBooleanType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(3, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(instance, value);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static MethodType setterBooleanType() {
      Class<?>[] parameters = new Class[]{BlockedCommand.class, Boolean.TYPE};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   private static void setMinecraft(BlockedCommand instance, boolean value) {
      Linkage linked = Linkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Linkage.store(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "3", setterBooleanType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(4, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(instance, value);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static void setAdvertisement(BlockedCommand instance, boolean value) {
      Linkage linked = Linkage.cells.get(5);
      if (linked == null) {
         try {
            linked = Linkage.store(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "4", setterBooleanType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(5, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(instance, value);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static void setBukkit(BlockedCommand instance, boolean value) {
      Linkage linked = Linkage.cells.get(6);
      if (linked == null) {
         try {
            linked = Linkage.store(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "5", setterBooleanType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(6, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(instance, value);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static void setPermission(BlockedCommand instance, String value) {
      Linkage linked = Linkage.cells.get(7);
      if (linked == null) {
         try {
            linked = Linkage.store(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "6", setterStringType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(7, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(instance, value);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static void setWorlds(BlockedCommand instance, List value) {
      Linkage linked = Linkage.cells.get(8);
      if (linked == null) {
         try {
            linked = Linkage.store(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "7", setterListType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(8, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(instance, value);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static MethodType setterListType() {
      Class<?>[] parameters = new Class[]{BlockedCommand.class, List.class};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   private static boolean listContains(List list, Object element) {
      Linkage linked = Linkage.cells.get(9);
      if (linked == null) {
         try {
            linked = Linkage.store(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "8", listContainsType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(9, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, element);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static MethodType listContainsType() {
      Class<?>[] parameters = new Class[]{List.class, Object.class};
      return MethodType.methodType(Boolean.TYPE, parameters);
   }

   private static List readWorlds(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(10);
      if (linked == null) {
         try {
            linked = Linkage.store(10, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", worldsGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(10, null, error);
         }
      }

      try {
         return (List) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static MethodType worldsGetterType() {
      Class<?>[] parameters = new Class[]{BlockedCommand.class};
      return MethodType.methodType(List.class, parameters);
   }

   private static String readCommand(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(11);
      if (linked == null) {
         try {
            linked = Linkage.store(11, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "10", stringGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(11, null, error);
         }
      }

      try {
         return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static MethodType stringGetterType() {
      Class<?>[] parameters = new Class[]{BlockedCommand.class};
      return MethodType.methodType(String.class, parameters);
   }

   private static String readPermission(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(12);
      if (linked == null) {
         try {
            linked = Linkage.store(12, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "11", stringGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(12, null, error);
         }
      }

      try {
         return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static List fetchWorlds(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(13);
      if (linked == null) {
         try {
            linked = Linkage.store(13, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "9", worldsGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(13, null, error);
         }
      }

      try {
         return (List) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static boolean readBukkit(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(14);
      if (linked == null) {
         try {
            linked = Linkage.store(14, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "12", booleanGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(14, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static MethodType booleanGetterType() {
      Class<?>[] parameters = new Class[]{BlockedCommand.class};
      return MethodType.methodType(Boolean.TYPE, parameters);
   }

   private static boolean readAdvertisement(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(15);
      if (linked == null) {
         try {
            linked = Linkage.store(15, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "13", booleanGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(15, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static boolean readMinecraft(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(16);
      if (linked == null) {
         try {
            linked = Linkage.store(16, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "14", booleanGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(16, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static String readMessage(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(17);
      if (linked == null) {
         try {
            linked = Linkage.store(17, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "15", stringGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(17, null, error);
         }
      }

      try {
         return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }

   private static boolean readSendMessage(BlockedCommand instance) {
      Linkage linked = Linkage.cells.get(18);
      if (linked == null) {
         try {
            linked = Linkage.store(18, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "16", booleanGetterType()), null);
         } catch (LinkageError error) {
            linked = Linkage.store(18, null, error);
         }
      }

      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(instance);
      } catch (Throwable thrown) {
         throw Linkage.rethrow(thrown);
      }
   }
}
