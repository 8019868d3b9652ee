package me.Entity303.AntiPluginLookUp.WhitelistedCommands;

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

public class WhitelistedCommand {

 private String command;
 private String permission;
 private boolean permissionNeeded;
 private List<String> worlds;

 // Fields are written and read through dynamically linked call sites.
 public WhitelistedCommand(String command, String permission, boolean permissionNeeded, List<String> worlds){
  storeCommand(this, command);
  storePermission(this, permission);
  storeWorlds(this, worlds);
  storePermissionNeeded(this, permissionNeeded);
 }

 public String getCommand() {
  return loadCommand(this);
 }

 public String getPermission() {
  return loadPermission(this);
 }

 public boolean isPermissionNeeded() {
  return loadPermissionNeeded(this);
 }

 public List<String> getWorlds() {
  return loadWorlds(this);
 }
 private static String decryptAes(String input, String key) {
  try {
   MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
   SecretKeySpec aes = new SecretKeySpec(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
   Cipher instance = Cipher.getInstance("AES");
   instance.init(ints[3], aes);
   byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
   input = new String(instance.doFinal(decoded), StandardCharsets.UTF_8);
  } catch (Exception e){
   e.printStackTrace();
   return null;
  }
  return input;
 }

 private static String decryptDes(String input, String key) {
  try {
   MessageDigest messageDigest = MessageDigest.getInstance("MD5");
   SecretKeySpec des = new SecretKeySpec(Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), ints[9]), "DES");
   Cipher instance = Cipher.getInstance("DES");
   instance.init(ints[3], des);
   byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
   input = new String(instance.doFinal(decoded), StandardCharsets.UTF_8);
  } catch (Exception e){
   e.printStackTrace();
   return null;
  }
  return input;
 }

 private static String decryptBlowfish(String input, String key) {
  try {
   MessageDigest messageDigest = MessageDigest.getInstance("MD5");
   SecretKeySpec keySpec = new SecretKeySpec(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
   Cipher instance = Cipher.getInstance("Blowfish");
   instance.init(ints[3], keySpec);
   byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
   input = new String(instance.doFinal(decoded), StandardCharsets.UTF_8);
  } catch (Exception e){
   e.printStackTrace();
   return null;
  }
  return input;
 }

 private static String xorDecode(String input, String key) {
  input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
  StringBuilder ostr = new StringBuilder();
  char[] cArr = key.toCharArray();
  int i = ints[0];
  int i2 = i;
  for(char c : input.toCharArray()) {
   ostr.append((char)(c ^ cArr[i2 % cArr.length]));
   i2++;
  }
  return String.valueOf(ostr);
 }

 private static java.lang.Class[] memberTypes;
 private static java.lang.String[] memberSpecs;
 private static java.lang.String[] strings;
 private static int[] ints;

 private static void initInts(){
  ints = new int[12];
  ints[0] = (0x97 ^ 0xa6 ^ (0x1c ^ 0x19) << 1) & (1 << (0x33 ^ 0x34) ^ 78 + 77 - 82 + 114 ^ -1);
  ints[1] = 1;
  ints[2] = 3;
  ints[3] = 1 << 1;
  ints[4] = 1 << (1 << 1);
  ints[5] = 0x75 ^ 0x70;
  ints[6] = 0x1b ^ 0x12;
  ints[7] = 3 << 1;
  ints[8] = 0x70 ^ 0x77;
  ints[9] = 1 << 3;
  ints[10] = (0xd ^ 8) << 1;
  ints[11] = 0x47 ^ 0x4c;
 }

 private static void initStrings(){
  strings = new java.lang.String[ints[11]];
  strings[ints[0]] = decryptDes("NqVUXPlRWLQ=", "FRTOv");
  strings[ints[1]] = decryptDes("WsyOYy1XVQo=", "wbxzc");
  strings[ints[3]] = decryptBlowfish("HcFqBCs9qDP3XOtYn565c8tUaL6PwumcBxuln82iIQkRQH4s3xjyZCXh3WqCE3Di9BBXnQBl97OV4R4qgkqvaXHWPKnE90Q04cVk5oj0p99ipaHHqp/4qA==", "eTNyW");
  strings[ints[2]] = decryptAes("/aRYNa1m2C2CpQ+DXOs0BgWz70BxeQ8JLZ1U4uMX5hNsrpER/d15p3nYSRhcYPYKWL3aLtqkDVI1AKnXa6yAJkMOWod1mbhHGwx4lT7wQteZQLcfh1kL3mUDG1dkb7SI", "taLJe");
  strings[ints[4]] = decryptAes("AA15rPP9mAmgJdDENw/YV0qdQYPlbtp5ai83CAG0SF9sIdtmJL+C6HuklgUO/tBPwICXd0ESi0r0BwitFiyoLmZz6ejYOUP8XBQVH3ZtV5+I9QEVGWzYYQwj48DziOA1", "ZgUsF");
  strings[ints[5]] = decryptDes("oAV0b9LCm+uk/m5teK6ahWys5TpZ4estuTIVeyiioyGYf4i2pt5Y78wKWUuMEWpmJp5cg6vafzHOtIGHMdFIg9UVabPe28vtYsBVZkOMxzD1UXxUM+1iOXQ6xZCs/7Qj", "sDZOJ");
  strings[ints[7]] = decryptDes("lbZtAZKtsEV6vhWAVoU4vFWcoFTElG30FxN818i/X1a9gKneCWJETZR6/SqL8K2MUdsQot5l0XPbnUd4ZFfNwROcM3TGq2TqmuOWYo+fvCf164lwxi+vwA==", "yrURB");
  strings[ints[8]] = decryptDes("XWp7HzGcHgWnXgBmODhRWbeY0bqHi7h3CJDOxSyDx6PdVVTCyzm6uwQOopVCl9WACFqUcZU122TcK0F4yJcINz+1niy3VlbVT+CwGzHsgMroEzYRZfOu8MIulVCwbzEj", "EWRNh");
  strings[ints[9]] = decryptDes("TQYTZKFv21LoW3IrqmJt1D4iQxrG3usGsQlhPGfuqUDK9hkhHbc2n/VdvQfaKlphiHbK9t9fQ5A=", "ByEbq");
  strings[ints[6]] = decryptDes("pG6zgkWdNFjNyroitzGvSWSBz2OS3ajZQuVfqd07JTKag1FPLXCJ98S+YbVAfXKf8jBYa5bjjvDXhqoSR/SH3CIP3E6NESxcyX/Q8je0nuOgDVumHe57wA==", "rTnhS");
  strings[ints[10]] = xorDecode("ACJfKSkZLgUVdF10Xy0pGS4hADIKLh8gKAIsJBxpOi8YGCIBLgIYIgkEHgEqDCkVH2k6LxgYIgEuAhgiCQQeASoMKRVWJAIqHA0pCX1BVmdNZw==", "mGqlG");
 }

 private static void initMemberSpecs(){
  memberSpecs = new java.lang.String[ints[6]];
  memberSpecs[ints[4]] = strings[ints[3]];
  memberSpecs[ints[0]] = strings[ints[2]];
  memberSpecs[ints[3]] = strings[ints[4]];
  memberSpecs[ints[2]] = strings[ints[5]];
  memberSpecs[ints[5]] = strings[ints[7]];
  memberSpecs[ints[8]] = strings[ints[8]];
  memberSpecs[ints[9]] = strings[ints[9]];
  memberSpecs[ints[1]] = strings[ints[6]];
  memberSpecs[ints[7]] = strings[ints[10]];
  memberTypes = new java.lang.Class[ints[2]];
  memberTypes[ints[3]] = boolean.class;
  memberTypes[ints[1]] = java.util.List.class;
  memberTypes[ints[0]] = java.lang.String.class;
 }

 static {
  initInts();
  initStrings();
  initMemberSpecs();
 }

 private static boolean equalInts(int a, int b){
  return a == b;
 }

 private static boolean lessOrEqual(int a, int b){
  return a <= b;
 }

 // Bootstrap: the call site name indexes a member spec that names the owner class, the member and its kind.
 private static CallSite bootstrap(MethodHandles.Lookup lookup, String index, MethodType type) throws NoSuchMethodException, IllegalAccessException {
  try {
   String[] spec = memberSpecs[Integer.parseInt(index)].split(strings[ints[1]]);
   Class<?> owner = Class.forName(spec[ints[0]]);
   String name = spec[ints[1]];
   int kind = spec[ints[2]].length();
   MethodHandle handle;
   if (lessOrEqual(kind, ints[3])) {
    MethodType methodType = MethodType.fromMethodDescriptorString(spec[ints[3]], WhitelistedCommand.class.getClassLoader());
    if (equalInts(kind, ints[3])) {
     handle = lookup.findVirtual(owner, name, methodType);
    } else {
     handle = lookup.findStatic(owner, name, methodType);
    }
   } else {
    Class fieldType = memberTypes[Integer.parseInt(spec[ints[3]])];
    if (equalInts(kind, ints[2])) {
     handle = lookup.findGetter(owner, name, fieldType);
    } else if (equalInts(kind, ints[4])) {
     handle = lookup.findStaticGetter(owner, name, fieldType);
    } else if (equalInts(kind, ints[5])) {
     handle = lookup.findSetter(owner, name, fieldType);
    } else {
     handle = lookup.findStaticSetter(owner, name, fieldType);
    }
   }
   return new ConstantCallSite(handle);
  } catch (Exception e) {
   throw new BootstrapMethodError(e);
  }
 }

 public boolean isGlobal() {
  return listContains(readWorldsForGlobal(WhitelistedCommand.this), strings[ints[0]]);
 }

 private static void storeCommand(WhitelistedCommand whitelistedCommand, String s) {
  Linkage linked = Linkage.cells.get(0);
  if (linked == null) {
   try {
    linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", setStringType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(0, null, e);
   }
  }
  try {
   ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand, s);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static MethodHandle bootstrapHandle() {
  Linkage linked = Linkage.cells.get(1);
  if (linked == null) {
   try {
    linked = Linkage.keep(1, MethodHandles.lookup().findStatic(WhitelistedCommand.class, "bootstrap", bootstrapType()), null);
   } catch (ReflectiveOperationException e) {
    linked = Linkage.keep(1, null, Linkage.failure(e));
   } catch (LinkageError e) {
    linked = Linkage.keep(1, null, e);
   }
  }
  return (MethodHandle) linked.get();
 }

 private static MethodType bootstrapType() {
  return MethodType.methodType(CallSite.class, new java.lang.Class[]{MethodHandles.Lookup.class, String.class, MethodType.class});
 }

 private static MethodType setStringType() {
  return MethodType.methodType(void.class, new java.lang.Class[]{WhitelistedCommand.class, String.class});
 }

 private static void storePermission(WhitelistedCommand whitelistedCommand, String s) {
  Linkage linked = Linkage.cells.get(2);
  if (linked == null) {
   try {
    linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", setStringType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(2, null, e);
   }
  }
  try {
   ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand, s);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static void storeWorlds(WhitelistedCommand whitelistedCommand, List list) {
  Linkage linked = Linkage.cells.get(3);
  if (linked == null) {
   try {
    linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", setListType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(3, null, e);
   }
  }
  try {
   ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand, list);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static MethodType setListType() {
  return MethodType.methodType(void.class, new java.lang.Class[]{WhitelistedCommand.class, List.class});
 }

 private static void storePermissionNeeded(WhitelistedCommand whitelistedCommand, boolean bl) {
  Linkage linked = Linkage.cells.get(4);
  if (linked == null) {
   try {
    linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", setBooleanType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(4, null, e);
   }
  }
  try {
   ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand, bl);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static MethodType setBooleanType() {
  return MethodType.methodType(void.class, new java.lang.Class[]{WhitelistedCommand.class, boolean.class});
 }

 private static List loadWorlds(WhitelistedCommand whitelistedCommand) {
  Linkage linked = Linkage.cells.get(5);
  if (linked == null) {
   try {
    linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", getListType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(5, null, e);
   }
  }
  try {
   return (List) ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static MethodType getListType() {
  return MethodType.methodType(List.class, new java.lang.Class[]{WhitelistedCommand.class});
 }

 private static String loadPermission(WhitelistedCommand whitelistedCommand) {
  Linkage linked = Linkage.cells.get(6);
  if (linked == null) {
   try {
    linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "5", getStringType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(6, null, e);
   }
  }
  try {
   return (String) ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static MethodType getStringType() {
  return MethodType.methodType(String.class, new java.lang.Class[]{WhitelistedCommand.class});
 }

 private static String loadCommand(WhitelistedCommand whitelistedCommand) {
  Linkage linked = Linkage.cells.get(7);
  if (linked == null) {
   try {
    linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "6", getStringType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(7, null, e);
   }
  }
  try {
   return (String) ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static boolean loadPermissionNeeded(WhitelistedCommand whitelistedCommand) {
  Linkage linked = Linkage.cells.get(8);
  if (linked == null) {
   try {
    linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "7", getBooleanType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(8, null, e);
   }
  }
  try {
   return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static MethodType getBooleanType() {
  return MethodType.methodType(boolean.class, new java.lang.Class[]{WhitelistedCommand.class});
 }

 private static boolean listContains(List list, Object obj) {
  Linkage linked = Linkage.cells.get(9);
  if (linked == null) {
   try {
    linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "8", containsType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(9, null, e);
   }
  }
  try {
   return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, obj);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static MethodType containsType() {
  return MethodType.methodType(boolean.class, new java.lang.Class[]{List.class, Object.class});
 }

 private static List readWorldsForGlobal(WhitelistedCommand whitelistedCommand) {
  Linkage linked = Linkage.cells.get(10);
  if (linked == null) {
   try {
    linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", getListType()), null);
   } catch (LinkageError e) {
    linked = Linkage.keep(10, null, e);
   }
  }
  try {
   return (List) ((CallSite) linked.get()).getTarget().invokeExact(whitelistedCommand);
  } catch (Throwable t) {
   throw Linkage.pass(t);
  }
 }

 private static final class Linkage {

  static final AtomicReferenceArray<Linkage> cells;
  final Object value;
  final LinkageError error;

  Linkage(Object value, LinkageError error) {
   this.value = value;
   this.error = error;
  }

  static Linkage keep(int index, Object bootstrap, LinkageError error) {
   Linkage linkage = new Linkage(bootstrap, error);
   cells.compareAndSet(index, null, linkage);
   return cells.get(index);
  }

  Object get() {
   if (error != null) {
    throw error;
   }
   return value;
  }

  static Object site(MethodHandle bootstrap, Object... args) {
   try {
    Object result = bootstrap.invokeWithArguments(args);
    if (!(result instanceof CallSite)) {
     throw new ClassCastException();
    }
    if (!((CallSite) result).getTarget().type().equals(args[2])) {
     throw new WrongMethodTypeException();
    }
    return result;
   } catch (Error e) {
    throw e;
   } catch (Throwable t) {
    throw new BootstrapMethodError(t);
   }
  }


  static Object constant(MethodHandle bootstrap, Object... args) {
   try {
    if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
     throw new BootstrapMethodError();
    }
    MethodHandle identity = MethodHandles.identity((Class<?>) args[2]);
    Object result = bootstrap.invokeWithArguments(args);
    return identity.invoke(result);
   } catch (Error e) {
    throw e;
   } catch (Throwable t) {
    throw new BootstrapMethodError(t);
   }
  }

  static LinkageError failure(ReflectiveOperationException e) {
   if (e.getCause() instanceof LinkageError) {
    return (LinkageError) e.getCause();
   }
   LinkageError exc = new IncompatibleClassChangeError(e.getMessage());
   if (e instanceof IllegalAccessException) {
    exc = new IllegalAccessError(e.getMessage());
   }
   if (e instanceof NoSuchMethodException) {
    exc = new NoSuchMethodError(e.getMessage());
   }
   if (e instanceof NoSuchFieldException) {
    exc = new NoSuchFieldError(e.getMessage());
   }
   exc.initCause(e.getCause() != null ? e.getCause() : e);
   return exc;
  }

  @SuppressWarnings("unchecked")
  static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
   throw (T) t;
  }

  static {
   cells = new AtomicReferenceArray<>(11);
  }
 }
}
