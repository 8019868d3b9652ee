/*
 * Sends tab-completion packets to a player on the 1.12 server classes without calling them
 * directly: each private helper resolves its target on first use through bootstrap, which reads an
 * owner class, member name, kind and descriptor from the names table and builds a MethodHandle for
 * it. The static initializer must fill constants, then decoded (strings decrypted or XOR-decoded
 * from Base64), then names and types, before bootstrap can run. Each helper caches its CallSite,
 * or the LinkageError raised while making it, in its own Linkage slot, so linking happens at most
 * once per slot. The public methods chain three helpers, CraftPlayer to EntityPlayer to
 * PlayerConnection, and send the packet on that connection.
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

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutTabComplete;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class TabCompleteSender_v1_12_R1 extends TabCompleteSender {
  /**
   * Five lookup entries filled by initNames; bootstrap parses the call-site name as an index here,
   * so "0" through "4" select names[0] to names[4].
   */
  private static String[] names;
  /**
   * Field types for field-kind entries, indexed by the number in an entry's fourth part; it holds
   * one class, PlayerConnection, at index 0.
   */
  private static Class[] types;
  /**
   * Six strings: decoded[0] is the separator that bootstrap splits entries on, and decoded[1] to
   * decoded[5] become the names entries.
   */
  private static String[] decoded;
  /**
   * Small integers used as indexes, sizes and limits by every other static member; initConstants
   * sets slots 0 to 7 to 0, 1, 3, 2, 4, 5, 6 and 8.
   */
  private static int[] constants;

  // Order matters: each step reads what the previous one produced.
  static {
    // initStrings sizes decoded as constants[6] = 6, and initNames copies from decoded, so running
    // either before its predecessor would index a null array.
    initConstants();
    initStrings();
    initNames();
  }

  @Override
  public void sendTabComplete(Player p) {
    // getCompletions is linked through slot 0 with entry "3" and gets this sender and the player.
    // The cast on the next line throws ClassCastException if the Player is not a CraftPlayer.
    PacketPlayOutTabComplete packet = new PacketPlayOutTabComplete(getCompletions(this, p));
    // Read inside-out: getHandle (slot 4, entry "0") yields the EntityPlayer, getConnection (slot
    // 3, entry "1") its PlayerConnection, and sendPacket (slot 2, entry "2") sends on it.
    sendPacket(getConnection(getHandle((CraftPlayer) p)), packet);
  }

  @Override
  public void sendCustomTabComplete(Player p, String[] completions) {
    // The caller's array becomes the completion list unchanged.
    PacketPlayOutTabComplete packet =
        new PacketPlayOutTabComplete(completions);
    // Same chain as sendTabComplete but through slots 7, 6 and 5, so these call sites are linked
    // and cached separately even though they resolve the same entries "0", "1" and "2".
    sendCustomPacket(getCustomConnection(getCustomHandle((CraftPlayer) p)), packet
    );
  }

  @Override
  public void sendTabComplete(Player p, String input) {
    // getFilteredCompletions is linked through slot 8 with entry "4" and also receives the typed
    // input.
    PacketPlayOutTabComplete packet =
        new PacketPlayOutTabComplete(
            getFilteredCompletions(this, p, input));
    // Send chain through slots 11, 10 and 9, again resolving entries "0", "1" and "2".
    sendFilteredPacket(getFilteredConnection(getFilteredHandle((CraftPlayer) p)), packet
    );
  }

  /**
   * The index expressions below resolve to 0, 1, 2, 3, 4, 5 in that order (constants[3] is 2 and
   * constants[2] is 3), so every slot is written. A failed decryption stores null in its slot
   * instead of throwing.
   */
  private static void initStrings() {
    decoded = new String[constants[6]];
    // bootstrap passes this string to String.split, so it is read as a regular expression.
    decoded[constants[0]] = decodeXor("Tg==", "kZFIA");
    decoded[constants[1]] = decryptAes("WMdZsqOsIF9iFt0BYeNsVnUZzNMHrasiO7h1UhO+2ULl+ZA1gMNyBQHHBNRivHN87zekY2Z7cZOpKQzBUNEG6IW8WtJYRSvkeDDl4jR1rA1EFelWshD3d/cDZ5lDHhwZ2byXtQ3FNzyQzTjoI9WTBQXkTDiJ6/y2/F4dJv4OJV8=", "geJWQ");
    decoded[constants[3]] = decryptAes("dDJCnNuyC2c7rmmqTEOKqXvE4kmYCNsx3cNYPIIcPG2sjrTHvKfBvpoO4L/abjEi2T9CM+MWHh5pWKfAgt06WKRULmndMezP7BBlNcWqZBSIv834gOIDYtdJHD4PYVj+pRc6w6LptARS8Ou3tdVfH/oIyjjg3yCkq+oqISuatkVKYw0DxkIKSpwZJDjKTS2n", "aeIYj");
    decoded[constants[2]] =
        decodeXor(
            "NwcObwYtHgIoEHYWGyACLBccKg8xAUc3VQdEWx42aVsMLxAxARBvJyoUDzU0NBQQJBZ9Egw1LDkbDS0BfV1ADQo9AUYsDTYQCjMFPgFGMgEqAwwzSy5ENnBWBydYbiE2AQA1HQgZCDgBKk5MYUQ=",
            "XuiAd");
    decoded[constants[4]] =
        decryptAes(
            "2kVum8Tb2r0B+/VdE1iysI8e9QiQMz7eS20n2a5/QOzOat4Z+2RWMu5Hxjo7wpcSAsJUPR6MigxMzcs/JeVWMaS4VUMlgeprroHrRTo3OeM=",
            "woWnc");
    decoded[constants[5]] =
        decryptDes(
            "XCjdHk3o4U87BH+TRNWj0uBIFz2JeHZiCiIDVDjL64JaZWdQgtP75ptQ3Nn2NVjGlWtbNuj020WK/zSfDJ9WAh/49f85Xeak6V6x4eJpq8LAdHmfJokEDpnZZQSmKCVmN1OxbNFLILI=",
            "GqCIX");
  }

  private static void initNames() {
    // names has constants[5] = 5 slots. The writes below are names[3] = decoded[1], names[4] =
    // decoded[2], names[0] = decoded[3], names[1] = decoded[4], names[2] = decoded[5]; types gets
    // constants[1] = 1 slot.
    names = new String[constants[5]];
    names[constants[2]] = decoded[constants[1]];
    names[constants[4]] = decoded[constants[3]];
    names[constants[0]] = decoded[constants[2]];
    names[constants[1]] = decoded[constants[4]];
    names[constants[3]] = decoded[constants[5]];
    types = new Class[constants[1]];
    // A field entry must give 0 in its fourth part, or bootstrap's types lookup goes out of bounds
    // and ends as BootstrapMethodError.
    types[constants[0]] = PlayerConnection.class;
  }

  /**
   * Comparison helpers used by bootstrap and decodeXor instead of the plain operators.
   */
  private static boolean equal(int left, int right) {
    return left == right;
  }

  /**
   * Decrypts Base64 ciphertext with AES keyed by the SHA-256 digest of the password, a 32-byte
   * key. Any failure (bad Base64, bad padding, missing algorithm) is printed and gives a null
   * result.
   */
  private static String decryptAes(String encrypted, String password) {
    try {
      SecretKeySpec key;
      key =
          new SecretKeySpec(
              MessageDigest.getInstance(
                  "SHA-256").digest(password.getBytes(
                      StandardCharsets.UTF_8)),
              "AES");
      // The bare "AES" transformation takes the provider's default mode and padding, so the
      // ciphertext must have been made with the same defaults.
      Cipher cipher = Cipher.getInstance("AES");
      // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
      cipher.init(constants[3], key);
      byte[] bytes =
          cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(
              StandardCharsets.UTF_8)));
      String result = new String(bytes,
          StandardCharsets.UTF_8);
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same as decryptAes but with DES: the 16-byte MD5 digest is cut to its first constants[7] = 8
   * bytes, the DES key length.
   */
  private static String decryptDes(String encrypted, String password) {
    try {
      SecretKeySpec key;
      key =
          new SecretKeySpec(
              Arrays.copyOf(
                  MessageDigest.getInstance(
                      "MD5").digest(password.getBytes(
                          StandardCharsets.UTF_8)),
                  constants[7]),
              "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(constants[3], key);
      byte[] bytes =
          cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(
              StandardCharsets.UTF_8)));
      String result = new String(bytes,
          StandardCharsets.UTF_8);
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void initConstants() {
    // Eight slots, each derived from string lengths and bit operations rather than written as
    // literals.
    constants = new int[8];
    // Shift binds tighter than &, and & tighter than ^: 3 << 3 is 24, 24 ^ -1 is ~24, and 24 & ~24
    // is 0. The later slots give 1, 3, 1 << 1 = 2, 1 << 2 = 4, 0x84 ^ 0x81 = 5, 3 << 1 = 6 and 1
    // << 3 = 8.
    constants[0] = "   ".length() << "   ".length() & ("   ".length()
        << "   ".length()
        ^ -" ".length());
    constants[1] = " ".length();
    constants[2] = "   ".length();
    constants[3] = " ".length() << " ".length();
    constants[4] = " ".length()
        << (" ".length() << " ".length());
    constants[5] = 0x84 ^ 0x81;
    constants[6] = "   ".length() << " ".length();
    constants[7] = " ".length() << "   ".length();
  }
  private static boolean less(int left, int right) {
    return left < right;
  }
  /**
   * bootstrap uses this to treat kinds 0 to 2 as methods.
   */
  private static boolean lessOrEqual(int left,
      int right) {
    return left <= right;
  }

  // Resolves a call site from an encoded "owner, name, kind, descriptor/type" entry.
  private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type)
      throws NoSuchMethodException, IllegalAccessException {
    try {
      // name is the decimal index a helper passes ("0" to "4"); a non-number throws
      // NumberFormatException, which the catch below wraps.
      String[] parts =
          names[Integer.parseInt(name)]
              .split(
                  decoded[constants[0]]);
      // parts[0] is a binary class name; Class.forName also initializes that class on first link.
      Class<?> owner = Class.forName(parts[constants[0]]);
      String memberName = parts[constants[1]];
      MethodHandle handle = null;
      // The kind is the length of the third part, not its text: 0 or 1 means static method, 2
      // virtual method, 3 instance getter, 4 static getter, 5 instance setter, longer static
      // setter.
      int kind =
          parts[constants[2]].length();
      if ( lessOrEqual(kind,
          constants[3])) {
        // For methods the fourth part is a JVM descriptor such as (Ljava/lang/String;)V, resolved
        // with this class's loader.
        MethodType methodType =
            MethodType
                .fromMethodDescriptorString(
                    parts[constants[3]],
                    TabCompleteSender_v1_12_R1.class
                        .getClassLoader());
        if ( equal(kind, constants[3])) {
          handle =
              lookup.findVirtual(owner, memberName, methodType);
        } else {
          handle =
              lookup.findStatic(owner, memberName, methodType);
        }
      } else {
        // For fields the fourth part is a decimal index into types.
        Class fieldType =
            types[Integer.parseInt(
                parts[constants[3]])];
        if ( equal(kind, constants[2])) {
          handle =
              lookup.findGetter(owner, memberName, fieldType);
        } else if ( equal(kind, constants[4])) {
          handle =
              lookup.findStaticGetter(
                  owner, memberName, fieldType);
        } else if ( equal(kind, constants[5])) {
          handle =
              lookup.findSetter(owner, memberName, fieldType);
        } else {
          handle =
              lookup.findStaticSetter(owner,
                  memberName, fieldType);
        }
      }
      // A ConstantCallSite keeps one target, so each cached site always calls the same member.
      return new ConstantCallSite(handle);
    } catch (Exception ex) {
      // Every failure here, including a null entry from a failed decryption, leaves as
      // BootstrapMethodError, which Linkage.site rethrows unchanged.
      throw new BootstrapMethodError(ex);
    }
  }

  /**
   * An empty slot means linking was never tried. Once filled, the slot holds either the CallSite
   * or the LinkageError raised while linking, and get() rethrows that error on every later call,
   * so a failed link is never retried.
   */
  private static String[] getCompletions(TabCompleteSender_v1_12_R1 sender, Player player) {
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
          try {
              linked =
                      Linkage.keep(
                              0,
                              Linkage.site(
                                      bootstrapHandle(),
                                      MethodHandles.lookup(),
                                      "3",
                                      getCompletionsType()),
                              null);
          } catch (LinkageError inserted) {
              // site reports all bootstrap failures as BootstrapMethodError, a LinkageError, so
              // they are caught and cached here.
              linked =
                      Linkage.keep(
                              0,
                              null,
                              inserted);
          }
      }

      try {
          // invokeExact needs the call's static types to match getCompletionsType exactly; site
          // has already checked the target against it, and the String[] cast is part of that
          // signature.
          return (String[])
                  ((CallSite) linked.get())
                          .getTarget()
                          .invokeExact(sender, player);
      } catch (Throwable thrown) {
          // pass rethrows the target's exception as it is, checked or not; the throw only
          // satisfies the compiler.
          throw Linkage.pass(thrown);
      }
  }

  /**
   * Handle to bootstrap itself, cached in slot 1 and shared by every helper; a reflective failure
   * is turned into the matching LinkageError by Linkage.failure before caching.
   */
  private static MethodHandle bootstrapHandle() {
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
          try {
              linked =
                      Linkage.keep(
                              1,
                              MethodHandles.lookup().findStatic(
                                      TabCompleteSender_v1_12_R1
                                              .class,
                                      "bootstrap",
                                      bootstrapType()),
                              null);
          } catch (ReflectiveOperationException error) {
              linked =
                      Linkage.keep(
                              1,
                              null,
                              Linkage.failure(
                                      error));
          } catch (LinkageError inserted) {
              linked =
                      Linkage.keep(
                              1,
                              null,
                              inserted);
          }
      }

      return (MethodHandle) linked.get();
  }

  /**
   * findStatic needs this to match bootstrap's declared parameters and return type exactly.
   */
  private static MethodType bootstrapType() {
      Class[] parameters =
              new Class[] {
                      MethodHandles.Lookup.class,
                      String.class,
                      MethodType.class,
              };
      return MethodType.methodType(
              CallSite.class,
              parameters);
  }

  /**
   * site compares the target's type with this; a virtual handle counts its receiver as the first
   * parameter.
   */
  private static MethodType getCompletionsType() {
      Class[] parameters =
              new Class[] {
                      TabCompleteSender_v1_12_R1
                              .class,
                      Player.class
              };
      return MethodType.methodType(
              String[].class,
              parameters);
  }

  /**
   * Slot 2, entry "2"; the custom and filtered senders link the same entry into slots 5 and 9.
   */
  private static void sendPacket(PlayerConnection connection, Packet packet) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                2,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles
                        .lookup(),
                    "2",
                    sendPacketType()),
                null);
      } catch (LinkageError error) {
        linked =
            Linkage.keep(
                2,
                null,
                error);
      }
    }

    try {
      ((CallSite) linked.get())
          .getTarget()
          .invokeExact(
              connection,
              packet);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * If entry "2" is a virtual method, the connection is its receiver and the packet its argument.
   */
  private static MethodType sendPacketType() {
    Class[] parameters =
        new Class[] {
          PlayerConnection.class,
          Packet.class,
        };
    return MethodType.methodType(
        void.class,
        parameters);
  }

  /**
   * Slot 3, entry "1".
   */
  private static PlayerConnection getConnection(EntityPlayer entity) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                3,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles
                        .lookup(),
                    "1",
                    connectionType()),
                null);
      } catch (LinkageError error) {
        linked =
            Linkage.keep(
                3,
                null,
                error);
      }
    }

    try {
      return (PlayerConnection)
          ((CallSite) linked.get())
              .getTarget()
              .invokeExact(
                  entity);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Both a no-argument virtual method and an instance field getter on EntityPlayer have this
   * handle type, and types holds PlayerConnection for the field case.
   */
  private static MethodType connectionType() {
    Class[] parameters =
        new Class[] {
          EntityPlayer.class
        };
    return MethodType.methodType(
        PlayerConnection.class,
        parameters);
  }

  /**
   * Slot 4, entry "0".
   */
  private static EntityPlayer getHandle(CraftPlayer player) {
    Linkage linked =
        Linkage.cells.get(4);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                4,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles
                        .lookup(),
                    "0",
                    handleType()),
                null);
      } catch (LinkageError error) {
        linked =
            Linkage.keep(
                4,
                null,
                error);
      }
    }

    try {
      return (EntityPlayer)
          ((CallSite) linked.get())
              .getTarget()
              .invokeExact(
                  player);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Target type for entry "0": CraftPlayer in, EntityPlayer out.
   */
  private static MethodType handleType() {
    Class[] parameters =
        new Class[] {
          CraftPlayer.class
        };
    return MethodType.methodType(
        EntityPlayer.class,
        parameters);
  }

  /**
   * Same link and call as sendPacket, but cached in slot 5, so the same entry is linked a second
   * time.
   */
  private static void sendCustomPacket(PlayerConnection connection, Packet packet) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                5,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles
                        .lookup(),
                    "2",
                    sendPacketType()),
                null);
      } catch (LinkageError error) {
        linked =
            Linkage.keep(
                5,
                null,
                error);
      }
    }

    try {
      ((CallSite) linked.get())
          .getTarget()
          .invokeExact(
              connection,
              packet);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static PlayerConnection
      getCustomConnection(EntityPlayer entity) {
    // Slot 6, entry "1", the custom path's copy of getConnection.
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                6,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles
                        .lookup(),
                    "1",
                    connectionType()),
                null);
      } catch (LinkageError inserted) {
        linked =
            Linkage.keep(
                6,
                null,
                inserted);
      }
    }

    try {
      return (PlayerConnection)
          ((CallSite) linked.get())
              .getTarget()
              .invokeExact(entity);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static EntityPlayer getCustomHandle(CraftPlayer player) {
    // Slot 7, entry "0", the custom path's copy of getHandle.
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
      try {
        linked =
            Linkage.keep(
                7,
                Linkage.site(
                    bootstrapHandle(),
                    MethodHandles
                        .lookup(),
                    "0",
                    handleType()),
                null);
      } catch (LinkageError error) {
        linked =
            Linkage.keep(
                7,
                null,
                error);
      }
    }

    try {
      return (EntityPlayer)
          ((CallSite) linked.get())
              .getTarget()
              .invokeExact(
                  player);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 8, entry "4"; the input string is passed through to the target.
   */
  private static String[] getFilteredCompletions(TabCompleteSender_v1_12_R1 sender, Player player, String input) {
      Linkage linked = Linkage.cells.get(8);
      if (linked == null) {
          try {
              linked =
                      Linkage.keep(
                              8,
                              Linkage.site(
                                      bootstrapHandle(),
                                      MethodHandles.lookup(),
                                      "4",
                                      filteredCompletionsType()),
                              null);
          } catch (LinkageError error) {
              linked =
                      Linkage.keep(
                              8,
                              null,
                              error);
          }
      }

      try {
          return (String[])
                  ((CallSite) linked.get())
                          .getTarget()
                          .invokeExact(sender, player, input);
      } catch (Throwable thrown) {
          throw Linkage.pass(thrown);
      }
  }

  /**
   * Base64-decodes, reads the bytes as UTF-8, then XORs each char with the key char at the same
   * position modulo the key length: with a five-char key, char 6 uses key char 1. An empty key
   * makes the modulo throw ArithmeticException.
   */
  private static String decodeXor(String encoded, String key) {
    encoded =
        new String(
            Base64.getDecoder().decode(
                encoded
                    .getBytes(
                        StandardCharsets.UTF_8)),
            StandardCharsets.UTF_8);
    StringBuilder result =
        new StringBuilder();
    char[] keyChars = key.toCharArray();

    char[] chars;
    int length;
    // keyIndex and index both start at constants[0] = 0 and advance together.
    int keyIndex = constants[0];
    int index;
    for (
        chars = encoded.toCharArray(),
        length =
            chars.length,
        index = constants[0];
        less(
            index,
            length);
        index++
    ) {
      char c = chars[index];
      char k =
          keyChars[keyIndex % keyChars.length];
      // The XOR of two chars fits in a char, so the cast loses nothing.
      result.append((char) (c ^ k));
      ++keyIndex;
    }

    return String.valueOf(result);
  }

  /**
   * site checks entry "4"'s target against this three-parameter type.
   */
  private static MethodType filteredCompletionsType() {
    Class[] parameters =
        new Class[] {
          TabCompleteSender_v1_12_R1
              .class,
          Player.class,
          String.class,
        };
    return MethodType.methodType(
        String[].class,
        parameters);
  }

  private static void sendFilteredPacket(PlayerConnection connection, Packet packet) {
      // Slot 9, entry "2", the filtered path's send.
      Linkage linked = Linkage.cells.get(9);
      if (linked == null) {
          try {
              linked =
                      Linkage.keep(
                              9,
                              Linkage.site(
                                      bootstrapHandle(),
                                      MethodHandles.lookup(),
                                      "2",
                                      sendPacketType()),
                              null);
          } catch (LinkageError error) {
              linked =
                      Linkage.keep(
                              9,
                              null,
                              error);
          }
      }

      try {
          ((CallSite) linked.get())
                  .getTarget()
                  .invokeExact(connection, packet);
      } catch (Throwable thrown) {
          throw Linkage.pass(thrown);
      }
  }

  private static PlayerConnection getFilteredConnection(EntityPlayer entity) {
      // Slot 10, entry "1", the filtered path's connection lookup.
      Linkage linked = Linkage.cells.get(10);
      if (linked == null) {
          try {
              linked =
                      Linkage.keep(
                              10,
                              Linkage.site(
                                      bootstrapHandle(),
                                      MethodHandles.lookup(),
                                      "1",
                                      connectionType()),
                              null);
          } catch (LinkageError error) {
              linked =
                      Linkage.keep(
                              10,
                              null,
                              error);
          }
      }

      try {
          return (PlayerConnection)
                  ((CallSite) linked.get())
                          .getTarget()
                          .invokeExact(entity);
      } catch (Throwable thrown) {
          throw Linkage.pass(thrown);
      }
  }

  private static EntityPlayer getFilteredHandle(CraftPlayer player) {
      // Slot 11, entry "0", the filtered path's handle lookup.
      Linkage linked = Linkage.cells.get(11);
      if (linked == null) {
          try {
              linked =
                      Linkage.keep(
                              11,
                              Linkage.site(
                                      bootstrapHandle(),
                                      MethodHandles.lookup(),
                                      "0",
                                      handleType()),
                              null);
          } catch (LinkageError error) {
              linked =
                      Linkage.keep(
                              11,
                              null,
                              error);
          }
      }

      try {
          return (EntityPlayer)
                  ((CallSite) linked.get())
                          .getTarget()
                          .invokeExact(player);
      } catch (Throwable thrown) {
          throw Linkage.pass(thrown);
      }
  }

  // Caches each linked call site (or the error that linking raised) per slot.
  private static final class Linkage {
      /**
       * Twelve slots, 0 to 11, one per helper, with atomic per-slot reads and writes across
       * threads.
       */
      static final AtomicReferenceArray<Linkage> cells =
              new AtomicReferenceArray(12);
      final Object value;
      final LinkageError error;

      static Linkage keep(int cell, Object value, LinkageError error) {
          // Only an empty slot is written, so if two threads link one slot at once both may run
          // bootstrap, but the first stored Linkage wins and both return it.
          cells.compareAndSet(cell, null, new Linkage(value, error));
          return cells.get(cell);
      }

      Linkage(Object value, LinkageError error) {
          this.value = value;
          this.error = error;
      }

      /**
       * arguments are (lookup, name, type). A result that is not a CallSite, or whose target type
       * differs from arguments[2], is rejected; those throws are caught by the Throwable branch
       * and reach the caller as BootstrapMethodError, while other Errors pass through unchanged.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
          try {
              Object made;
              if (!((made =
                              bootstrap.invokeWithArguments(
                                      arguments))
                      instanceof CallSite)) {
                  throw new ClassCastException();
              } else if (
                  !((CallSite) made)
                      .getTarget()
                      .type()
                      .equals(
                          arguments[2]
                      )) {
                  throw new WrongMethodTypeException();
              } else {
                  return made;
              }
          } catch (Error error) {
              throw error;
          } catch (Throwable thrown) {
              throw new BootstrapMethodError(thrown);
          }
      }

      /**
       * Requires a bootstrap with at least two parameters whose first is a Lookup, invokes it,
       * then passes the result through an identity handle of class arguments[2], which converts it
       * to that type or throws.
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
          try {
              if (
                  bootstrap.type().parameterCount() >= 2
                      && bootstrap
                      .type()
                      .parameterType(0)
                      == MethodHandles.Lookup.class) {
                  Object made =
                      bootstrap.invokeWithArguments(
                          arguments);
                  return MethodHandles
                      .identity(
                          (Class)
                              arguments[
                                  2])
                      .invoke(made);
              } else {
                  throw new BootstrapMethodError();
              }
          } catch (Error error) {
              throw error;
          } catch (Throwable thrown) {
              throw new BootstrapMethodError(thrown);
          }
      }

      /**
       * A slot that failed to link fails the same way on every call.
       */
      Object get() {
          if (this.error != null) {
              throw this.error;
          } else {
              return this.value;
          }
      }

      // Rethrows any throwable unchecked.
      static <X extends Throwable> RuntimeException pass(Throwable thrown) throws X {
          // The cast to X is erased, so the original throwable escapes as it is; the method never
          // returns.
          throw (X) thrown;
      }

      /**
       * A LinkageError cause is returned as is; otherwise IllegalAccessException maps to
       * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
       * NoSuchFieldError, and any other type to IncompatibleClassChangeError, each with the
       * original message.
       */
      static LinkageError failure(ReflectiveOperationException thrown) {
          if (thrown.getCause() instanceof LinkageError) {
              return (LinkageError) thrown.getCause();
          } else {
              Object error =
                      new IncompatibleClassChangeError(
                              thrown.getMessage());
              if (thrown instanceof IllegalAccessException) {
                  error =
                          new IllegalAccessError(
                                  thrown.getMessage());
              }
              if (thrown instanceof NoSuchMethodException) {
                  error =
                          new NoSuchMethodError(
                                  thrown.getMessage());
              }
              if (thrown instanceof NoSuchFieldException) {
                  error =
                          new NoSuchFieldError(
                                  thrown.getMessage());
              }
              ((LinkageError) error)
                  .initCause(
                      thrown.getCause() != null
                          ? thrown.getCause()
                          : thrown);
              // initCause has attached the original cause when present, else the exception itself,
              // so the stack trace leads back to the reflective failure.
              return (LinkageError) error;
          }
      }
  }
}
