/*
 * Sends tab-completion packets to a player by building a PacketPlayOutTabComplete and delivering
 * it through the player's connection, with each server call made through a method handle that is
 * resolved the first time it is used. A static initializer fills an integer index table, turns
 * encoded strings into a table of link entries, and records PlayerConnection as the one field
 * type. bootstrap reads those entries to find each target's class, member and kind. Each private
 * call helper owns one slot in the Linkage cell array, links its call site once, and every later
 * call reuses the cached site or rethrows the cached error.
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
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.v1_9_R1.EntityPlayer;
import net.minecraft.server.v1_9_R1.Packet;
import net.minecraft.server.v1_9_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_9_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Implements the three TabCompleteSender send methods. Each one builds the packet, gets the
 * connection from the player handle and sends it, and each uses its own set of helpers.
 */
public class TabCompleteSender_v1_9_R1 extends TabCompleteSender {
   /**
    * The values 0,1,3,2,4,5,6,7 sit at indexes 0 to 7, so constants[2] is 3 and constants[3] is 2.
    * Every array index and cipher mode below reads through this table, so swapping a value moves
    * data between slots.
    */
   private static int[] constants;
   /**
    * Holds the field types for getter and setter links. A link entry's fourth part is an index
    * into this array.
    */
   private static Class[] classes;
   /**
    * Holds link entries, indexed by the decimal name that a helper passes to bootstrap.
    */
   private static String[] linkNames;
   /**
    * Slot 0 holds the split pattern that bootstrap uses, and slots 1 to 5 hold the link entries
    * that initLinkNames copies.
    */
   private static String[] decoded;

   static {
      // The order matters: the decode and link-name steps index through constants, and linkNames
      // copies from decoded, so decoded must be filled first. A failure here, such as an empty XOR
      // key, aborts class initialization.
      initConstants();
      initDecoded();
      initLinkNames();
   }

   @Override
   public void sendCustomTabComplete(Player player, String[] results) {
      // The caller's results are sent unchanged, with no filtering.
      PacketPlayOutTabComplete tabComplete = new PacketPlayOutTabComplete(results);
      // The cast throws ClassCastException for a Player that is not a CraftPlayer. The handle
      // comes through link "0", and then the connection through link "1".
      PlayerConnection connection = getConnection(getHandle((CraftPlayer)player));
      // Link "2" must resolve to a target of type (PlayerConnection, Packet)void.
      sendPacket(connection, tabComplete);
   }

   @Override
   public void sendTabComplete(Player player, String prefix) {
      // The completions come from link "4", called with this instance, the player and the prefix.
      // This path uses cells 4 to 7, so it caches its own links apart from the other send methods.
      PacketPlayOutTabComplete tabComplete = new PacketPlayOutTabComplete(this.tabComplete(this, player, prefix));
      PlayerConnection connection = getConnection2(getHandle2((CraftPlayer)player));
      sendPacketAlt(connection, tabComplete);
   }

   @Override
   public void sendTabComplete(Player player) {
      // The completions come from link "3", and this path uses cells 8 to 11.
      PacketPlayOutTabComplete tabComplete = new PacketPlayOutTabComplete(this.tabComplete2(this, player));
      PlayerConnection connection = getConnection3(getHandle3((CraftPlayer)player));
      sendPacketOther(connection, tabComplete);
   }

   private static boolean isLess(int left, int right) {
      return left < right;
   }

   private static void initLinkNames() {
      // linkNames has 5 slots, filled as linkNames[3]=decoded[1], [2]=decoded[2], [0]=decoded[3],
      // [4]=decoded[4] and [1]=decoded[5], following the swapped values in constants.
      linkNames = new String[constants[5]];
      linkNames[constants[2]] = decoded[constants[1]];
      linkNames[constants[3]] = decoded[constants[3]];
      linkNames[constants[0]] = decoded[constants[2]];
      linkNames[constants[4]] = decoded[constants[4]];
      linkNames[constants[1]] = decoded[constants[5]];
      // classes has a single slot, so 0 is the only valid class index in a getter or setter entry.
      classes = new Class[constants[1]];
      classes[constants[0]] = PlayerConnection.class;
   }

   private static String decryptAes(String input, String secretKey) {
      String decryptedString = "";

      try {
         // The key is the SHA-256 digest of the secret's UTF-8 bytes, which gives a 32-byte AES
         // key.
         SecretKeySpec secretKeySpec = new SecretKeySpec(
            MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "AES"
         );
         Cipher cipher = Cipher.getInstance("AES");
         // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
         cipher.init(constants[3], secretKeySpec);
         decryptedString = new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         // On any failure the stack trace is printed and null is returned. A null entry later
         // makes split throw inside bootstrap, which turns it into a BootstrapMethodError.
         decryptedString = null;
      }

      return decryptedString;
   }

   private static boolean isLessOrEqual(int left, int right) {
      return left <= right;
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }

   // Resolves a call site from its encoded link entry: owner class, member name, kind and descriptor/class index
   private static CallSite bootstrap(MethodHandles.Lookup caller, String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
      try {
         // The call-site name is the decimal index of the entry, so "2" selects linkNames[2]. A
         // name that is not a number or is out of range throws.
         String linkName = linkNames[Integer.parseInt(name)];
         // split treats decoded[0] as a regular expression. Part 0 is the owner class name, part 1
         // the member name, part 2 the kind and part 3 the descriptor or class index.
         String[] linkInfos = linkName.split(decoded[constants[0]]);
         Class clazz = Class.forName(linkInfos[constants[0]]);
         String memberName = linkInfos[constants[1]];
         String linkInfo = linkInfos[constants[2]];
         // The kind is set by the length of part 2, not by its text. Length 2 means a virtual
         // method and 0 or 1 a static method. Length 3 means a getter, 4 a static getter, 5 a
         // setter and anything longer a static setter.
         int type2 = linkInfo.length();
         MethodHandle target = null;
         if (isLessOrEqual(type2, constants[3])) {
            // Part 3 is a JVM method descriptor, resolved with this class's loader.
            MethodType methodType = MethodType.fromMethodDescriptorString(
               linkInfos[constants[3]], TabCompleteSender_v1_9_R1.class.getClassLoader()
            );
            if (isEqual(type2, constants[3])) {
               target = caller.findVirtual(clazz, memberName, methodType);
            } else {
               target = caller.findStatic(clazz, memberName, methodType);
            }
         } else {
            // Part 3 is parsed as an index into classes, and the field type is taken from there.
            int classId = Integer.parseInt(linkInfos[constants[3]]);
            Class rclazz = classes[classId];
            if (isEqual(type2, constants[2])) {
               target = caller.findGetter(clazz, memberName, rclazz);
            } else if (isEqual(type2, constants[4])) {
               target = caller.findStaticGetter(clazz, memberName, rclazz);
            } else if (isEqual(type2, constants[5])) {
               target = caller.findSetter(clazz, memberName, rclazz);
            } else {
               target = caller.findStaticSetter(clazz, memberName, rclazz);
            }
         }

         // A ConstantCallSite fixes the target, so a link never changes once it is made.
         return new ConstantCallSite(target);
      } catch (Exception e) {
         // Every failure, including a bad index or parse, becomes a BootstrapMethodError. That is
         // a LinkageError, so the helpers' catch clauses store it in their cell.
         throw new BootstrapMethodError(e);
      }
   }

   private static void initConstants() {
      constants = new int[8];
      constants[0] = 0;
      constants[1] = 1;
      // These two values are swapped on purpose, and the link and cipher indexes depend on it.
      constants[2] = 3;
      constants[3] = 2;
      constants[4] = 4;
      constants[5] = 5;
      constants[6] = 6;
      constants[7] = 7;
   }

   private static String decodeXor(String input, String key) {
      // The input is Base64-decoded first, and the XOR runs over the UTF-8 characters, not over
      // raw bytes.
      input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      int keyPos = constants[0];
      char[] keyChars = key.toCharArray();

      for (char input2char : input.toCharArray()) {
         // The key repeats cyclically: with a 5-character key, input position 7 uses keyChars[7 %
         // 5] = keyChars[2]. An empty key throws ArithmeticException on the modulo.
         builder.append((char)(input2char ^ keyChars[keyPos % keyChars.length]));
         ++keyPos;
      }

      return String.valueOf(builder);
   }

   private static String decryptBlowfish(
      String input, String secretKey
   ) {
      String decryptedString = "";

      try {
         // The key is the MD5 digest of the secret, a 16-byte Blowfish key. As with AES, the mode
         // is decrypt and the input is Base64.
         SecretKeySpec secretKeySpec = new SecretKeySpec(
            MessageDigest.getInstance("MD5").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "Blowfish"
         );
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(constants[3], secretKeySpec);
         decryptedString = new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         // A failure gives null, just as decryptAes does.
         decryptedString = null;
      }

      return decryptedString;
   }

   private static void initDecoded() {
      // Six slots hold the split pattern and five link entries.
      decoded = new String[constants[6]];
      // The slot-0 value becomes the separator for every link entry.
      decoded[constants[0]] = decryptBlowfish("+0O3UVy76Vk=", "RikBw");
      decoded[constants[1]] = decodeXor("CStYNj0QJwIKYFR9WDI9ECcmHyYDJxg/PAslIwN9MTofHyBKGhcREAsjBh82ECslFj0AKwQsJVURTywBVXQRFicnIRseMgoqBUl7KCEEFHwGOx0YOhBhEx0nDToPXAMILw8WIV9nLT85BTgXXD8FIBFcABA8Hx00X3RWUw==", "dNvsS");
      decoded[constants[3]] = decryptAes(
         "jvMg/b7DIpuUzpSE3CFgKdye15F5pEg7PHySb2f6H6aoQJXEiCwkgJ5jnJ/iH6xv4/JJCikkLKRL51ivAKP24t9Xpr1YrCu/LI7LnOH9+sIcaaAfj+WMs3igYzUupjFYr1JWzDeZ0/0an1A1qujX/w==", "pISUI"
      );
      decoded[constants[2]] = decryptBlowfish("svWKji8Ch/YlOEKENDR6zzj8PCsuqJZ6GuHsyMMohJ8ipGfLKnqsaLfCIZIDKlav+xWP2nNims9O3LKS5yC35uHnCKKU+tLys5LYnbUC0X3fdatzq1AGy9vDxCNjZhLKn1ESTFN/DoImRBF3w4ttqA==", "YWWVs");
      decoded[constants[4]] = decodeXor("Ji5qFAw/IjAoUXt4ahAMPyIUPRcsIiodDSQgESFMHj8tPRFlHyUzISQmND0HPy4XNAwvLjYOFHoUfQ4wenEjNBYIJCk8AyUvN2tKByQ2Nk0pPi86Cz9kIT8WIj89fjInKj00EHAHLjAUKmQoMAwsZBclECIlI2pLEAcuMBQqZCgwDCxkFyUQIiUjalhraw==", "KKDQb");
      decoded[constants[5]] = decodeXor("FCA9WCwTKywVMxsjPVgyHzc/EzNUM3gpeCUXeFgEFDEgAjgqKSgPJAh/ORogAyA7NS4UKywVNRMqJ0xxQGVpVg==", "zEIvA");
   }

   private static void sendPacket(PlayerConnection connection, Packet packet) {
      // Cell 0 caches this link. On the first call, bootstrap runs for entry "2", and the site or
      // the error is stored so that later calls never relink.
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
         try {
            linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendPacketType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
         }
      }
      // invokeExact needs the call's static types to match sendPacketType exactly. Site.site has
      // already checked that the target type equals that type.
      try {
         ((CallSite)linked.get()).getTarget().invokeExact(connection, packet);
      } catch (Throwable thrown) {
         // pass rethrows the original throwable unwrapped, checked ones included; the throw
         // keyword only satisfies the compiler.
         throw Linkage.pass(thrown);
      }
   }

   private static MethodHandle bootstrapHandle() {
      // Cell 1 caches the handle to bootstrap that every link shares.
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Linkage.keep(1,
               MethodHandles.lookup().findStatic(TabCompleteSender_v1_9_R1.class, "bootstrap", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            // Reflective exceptions are turned into the matching LinkageError so the cell can
            // store them.
            linked = Linkage.keep(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
         }
      }
      return (MethodHandle)linked.get();
   }

   private static MethodType bootstrapType() {
      // This must match bootstrap's parameters and CallSite return, or findStatic fails and cell 1
      // stores NoSuchMethodError for good.
      Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, parameters);
   }

   private static MethodType sendPacketType() {
      Class<?>[] parameters = {PlayerConnection.class, Packet.class};
      return MethodType.methodType(void.class, parameters);
   }

   private static PlayerConnection getConnection(EntityPlayer entityPlayer) {
      // Cell 2, entry "1": it maps an EntityPlayer to its PlayerConnection.
      Linkage linked = Linkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", connectionType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
         }
      }
      try {
         return (PlayerConnection)((CallSite)linked.get()).getTarget().invokeExact(entityPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType connectionType() {
      Class<?>[] parameters = {EntityPlayer.class};
      return MethodType.methodType(PlayerConnection.class, parameters);
   }

   private static EntityPlayer getHandle(CraftPlayer craftPlayer) {
      // Cell 3, entry "0": it maps a CraftPlayer to its EntityPlayer.
      Linkage linked = Linkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", handleType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
         }
      }
      try {
         return (EntityPlayer)((CallSite)linked.get()).getTarget().invokeExact(craftPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType handleType() {
      Class<?>[] parameters = {CraftPlayer.class};
      return MethodType.methodType(EntityPlayer.class, parameters);
   }

   private static String[] tabComplete(TabCompleteSender_v1_9_R1 sender, Player player, String prefix) {
      // Cell 4, entry "4". The sender is passed explicitly, so the resolved target must take
      // (TabCompleteSender_v1_9_R1, Player, String) once any receiver is counted.
      Linkage linked = Linkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "4", tabCompleteType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
         }
      }
      try {
         return (String[])((CallSite)linked.get()).getTarget().invokeExact(sender, player, prefix);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType tabCompleteType() {
      Class<?>[] parameters = {TabCompleteSender_v1_9_R1.class, Player.class, String.class};
      return MethodType.methodType(String[].class, parameters);
   }

   private static void sendPacketAlt(PlayerConnection connection, Packet packet) {
      // Cell 5 links the same entry "2" as sendPacket, but it is cached apart from it.
      Linkage linked = Linkage.cells.get(5);
      if (linked == null) {
         try {
            linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendPacketType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
         }
      }
      try {
         ((CallSite)linked.get()).getTarget().invokeExact(connection, packet);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static PlayerConnection getConnection2(EntityPlayer entityPlayer) {
      // Cell 6 links entry "1" for the prefix path.
      Linkage linked = Linkage.cells.get(6);
      if (linked == null) {
         try {
            linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", connectionType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
         }
      }
      try {
         return (PlayerConnection)((CallSite)linked.get()).getTarget().invokeExact(entityPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static EntityPlayer getHandle2(CraftPlayer craftPlayer) {
      // Cell 7 links entry "0" for the prefix path.
      Linkage linked = Linkage.cells.get(7);
      if (linked == null) {
         try {
            linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", handleType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
         }
      }
      try {
         return (EntityPlayer)((CallSite)linked.get()).getTarget().invokeExact(craftPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String[] tabComplete2(TabCompleteSender_v1_9_R1 sender, Player player) {
      // Cell 8, entry "3", with type (TabCompleteSender_v1_9_R1, Player)String[].
      Linkage linked = Linkage.cells.get(8);
      if (linked == null) {
         try {
            linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "3", tabComplete2Type()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
         }
      }
      try {
         return (String[])((CallSite)linked.get()).getTarget().invokeExact(sender, player);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType tabComplete2Type() {
      Class<?>[] parameters = {TabCompleteSender_v1_9_R1.class, Player.class};
      return MethodType.methodType(String[].class, parameters);
   }

   private static void sendPacketOther(PlayerConnection connection, Packet packet) {
      // Cell 9 links entry "2" for the path with no prefix.
      Linkage linked = Linkage.cells.get(9);
      if (linked == null) {
         try {
            linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "2", sendPacketType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(9, null, error);
         }
      }
      try {
         ((CallSite)linked.get()).getTarget().invokeExact(connection, packet);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static PlayerConnection getConnection3(EntityPlayer entityPlayer) {
      // Cell 10 links entry "1" for the path with no prefix.
      Linkage linked = Linkage.cells.get(10);
      if (linked == null) {
         try {
            linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "1", connectionType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(10, null, error);
         }
      }
      try {
         return (PlayerConnection)((CallSite)linked.get()).getTarget().invokeExact(entityPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static EntityPlayer getHandle3(CraftPlayer craftPlayer) {
      // Cell 11 links entry "0" for the path with no prefix.
      Linkage linked = Linkage.cells.get(11);
      if (linked == null) {
         try {
            linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "0", handleType()), null);
         } catch (LinkageError error) {
            linked = Linkage.keep(11, null, error);
         }
      }
      try {
         return (EntityPlayer)((CallSite)linked.get()).getTarget().invokeExact(craftPlayer);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   /**
    * Holds the result of one linking attempt. Exactly one of value and error is meant to be set.
    */
   private static final class Linkage {
      private static final AtomicReferenceArray<Linkage> cells;
      private final Object value;
      private final LinkageError error;

      static {
         // There are 12 cells, one per helper: indexes 0 to 11, with 1 used for the bootstrap
         // handle.
         cells = new AtomicReferenceArray<Linkage>(12);
      }

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static Linkage keep(int i, Object value, LinkageError error) {
         Linkage created = new Linkage(value, error);
         // compareAndSet lets only the first writer fill a cell. If two threads link at once, both
         // get back the stored instance, not their own.
         cells.compareAndSet(i, null, created);
         return cells.get(i);
      }

      Object get() {
         if (error != null) {
            // A stored error is rethrown on every call, so a failed link fails the same way each
            // time without retrying.
            throw error;
         }
         return value;
      }

      static Object site(MethodHandle bootstrap, Object... args) {
         try {
            // args are the lookup, the name and the expected MethodType, and they are passed to
            // bootstrap in that order.
            Object site = bootstrap.invokeWithArguments(args);
            if (!(site instanceof CallSite)) {
               throw new ClassCastException();
            }
            // args[2] is the type the helper asked for. If the target type differs, a
            // WrongMethodTypeException is raised and then wrapped as a BootstrapMethodError.
            if (!((CallSite)site).getTarget().type().equals(args[2])) {
               throw new WrongMethodTypeException();
            }
            return site;
         } catch (Error failure) {
            // Errors such as BootstrapMethodError pass through unchanged, and other throwables are
            // wrapped.
            throw failure;
         } catch (Throwable failure) {
            throw new BootstrapMethodError(failure);
         }
      }

      static Object constant(MethodHandle bootstrap, Object... args) {
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
         } catch (Error failure) {
            throw failure;
         } catch (Throwable failure) {
            throw new BootstrapMethodError(failure);
         }
      }

      static LinkageError failure(ReflectiveOperationException failure) {
         // A LinkageError already present as the cause is returned as it is.
         if (failure.getCause() instanceof LinkageError) {
            return (LinkageError)failure.getCause();
         }
         LinkageError result = new IncompatibleClassChangeError(failure.getMessage());
         if (failure instanceof IllegalAccessException) {
            result = new IllegalAccessError(failure.getMessage());
         }
         // These checks are mutually exclusive. For example, a NoSuchMethodException becomes a
         // NoSuchMethodError with the same message, and the exception becomes its cause.
         if (failure instanceof NoSuchMethodException) {
            result = new NoSuchMethodError(failure.getMessage());
         }
         if (failure instanceof NoSuchFieldException) {
            result = new NoSuchFieldError(failure.getMessage());
         }
         result.initCause(failure.getCause() == null ? failure : failure.getCause());
         return result;
      }

      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         // The generic cast is erased, so any throwable, checked or not, leaves unchanged. The
         // RuntimeException return type only lets callers write throw.
         throw (T)thrown;
      }
   }
}
