package me.Entity303.AntiPluginLookUp.Packets;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.entity.Player;

public abstract class AbstractPacket {

  static {
    initConstants();
    decodeStrings();
    buildLinkNames();
  }

  private static String decodeXor(String encoded, String passphrase) {
    encoded = new String(java.util.Base64.getDecoder().decode(encoded.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
    StringBuilder decoded = new StringBuilder();
    char[] keyChars = passphrase.toCharArray();
    int k = 0;
    char[] encodedChars = encoded.toCharArray();
    for (
      int i = 
      
      
      0
      ; 
      i < encodedChars.length; 

      i
        ++) {
      decoded.append(
        (char) (encodedChars[i] ^ keyChars[k++ % keyChars.length])
      );

    }
    return String.valueOf(decoded);
  }

  private static CallSite linkCallSite(
    java.lang.invoke.MethodHandles.Lookup caller,
    String name,
    java.lang.invoke.MethodType type
  )
    throws NoSuchMethodException, IllegalAccessException {
    try {
      // spec: owner class, member name, descriptor or field type index, lookup kind marker
      String[] spec = linkNames[
        Integer.parseInt(name)
      ]
        .split(
          strings[
            5
          ]
        );

      Class
      < ?
        >
        owner = Class.forName(
          spec[
            0
          ]
        );
      String member = spec[
        1
      ];
      java.lang.invoke.MethodHandle handle = null;
      // the length of the marker selects the kind of lookup
      int kind = spec[
        3
      ]
        .length();
      if (isLessOrEqual(kind, 2)) {
        java.lang.invoke.MethodType mt =
          java.lang.invoke.MethodType.fromMethodDescriptorString(
            spec[
              2
            ],
            AbstractPacket.class.getClassLoader()
          );
        if (isEqual(kind, 2)) {
          handle = caller.findVirtual(
            owner,
            member,
            mt
          );
        } else {
          handle = caller.findStatic(
            owner,
            member,
            mt
          );
        }
      } else {
        Class
        < ?
          >
          fieldType = linkClasses[
          Integer.parseInt(
            spec[
              2
            ]
          )
        ];
        if (isEqual(kind, 3)) {
          handle = caller.findGetter(
            owner,
            member,
            fieldType
          );
        } else if (isEqual(kind, 4)) {
          handle =
            caller.findStaticGetter(
              owner,
              member,
              fieldType
            );
        } else if (isEqual(kind, 5)) {
          handle = caller.findSetter(
            owner,
            member,
            fieldType
          );
        } else {
          handle =
            caller.findStaticSetter(
              owner,
              member,
              fieldType
            );
        }
      }

      return new ConstantCallSite(handle);
    } catch (Exception e) {
      throw new BootstrapMethodError(e);
    }

  }

  private static String[] strings;

  private static void decodeStrings() {
    strings =
      new String[
        19
      ];
    strings[
      0
    ] =
      decodeAes(
        "6gROXqSrgdRcqug9tSiTbCcMLVEfoToqmdNGGjKaqps=",
        "bahjz"
      );

    strings[
      1
    ] =
      decodeBlowfish(
        "HDIsB39ALMMSJbAy2F5MEq9v6BSiWdXVvH6sOESnozo=",
        "IsZEW"
      );

    strings[
      2
    ] =
      decodeDes(
        "oDsjyLXezgYYCFFRnEHy/jGBPMiL9Beg",
        "bUiUn"
      );

    strings[
      3
    ] =
      decodeDes(
        "qd7Rt+1m3cZjR4YWl4eLeok6oNKEhnwg",
        "lddtm"
      );

    strings[
      4
    ] =
      decodeAes(
        "RDHU/iu00Fsl8AYKZnonrUG7NAunYms3NAr/Li08QiA=",
        "gGfmM"
      );

    strings[
      5
    ] =
      decodeDes(
        "gjADNIFD6qQ=",
        "gsvHh"
      );

    strings[
      6
    ] =
      decodeXor(
        "AShGPRgYJBwBRVx+RjkYGCQ4FAMLJAY0GQMmPQhYPCwLExMYPkY5FB85GhkVGB0JGx0JOVIfExgFCRYSAChSUF8gLgcVWQ8iBQgeCSMBAFkcPwcMGQ8iBFcTGigGDAVDHQkbHQk5KxcYGCwBFhMedlJYVg==",
        "lMhxv"
      );

    strings[
      7
    ] =
      decodeXor(
        "KTUDXAwlNx4aCiQzFlwfODUaHQwlNkAXGS80GgFBGjsNGQo+GQEcGyszABcdcD0LBjszKgtIR2MWDR0CZTkBHx8iPwAbF2UqHB0bJTkBHkAaOw0ZCj4OFwIKcWBOUg==",
        "JZnro"
      );

    strings[
      8
    ] =
      decodeXor(
        "KjskfDQmOTk6Mic9MXwnOzs9PTQmOGcCJSYgJjE4JRkoPDYuMTtoJSw3LDshLBclOzInIBkzNCIxPWh/BTs7NXgrISI5Pj17LDwjICAwfQclNTA3JXIYKj06ZjcmPychMSc7L2YkOz0jJjcmPngsIiw8Izp7GTM0IjE9ETgnICg7OSwmcnsBc3Rp",
        "ITIRW"
      );

    strings[
      9
    ] =
      decodeDes(
        "PLlKt5yaAYJnKQRqE9e80+hrxBZz6Fm4xPrEfTx699LN5OO1LnqE6GjtOE/JB/LwNgj5JcaEAu1Q+jUYJaaqVw==",
        "rYQRh"
      );

    strings[
      10
    ] =
      decodeBlowfish(
        "YWhXyZKRWSvAYvKtIzS2Go/a8HkCWdpgKRn6xu7ABopYGvrsliMwA4cfg3gctnoYqgyAwk5pdqVtkOCXk8ANc6iKd531vAlJia8pSBwdwNVS+wWkthkRlRFu9LQiOG7cYO+b9NyNr8fBR0WNvMXhshhutjRscUgG",
        "ZxlOH"
      );

    strings[
      11
    ] =
      decodeXor(
        "NAt9LgktBycSVGldfSoJLQcDBxI+Bz0nCDYFBhtJCQ8wAAItHX0qBSoaIQoELT4yCAw8GmkDBjcKPw5daVRzS0c=",
        "YnSkg"
      );

    strings[
      12
    ] =
      decodeBlowfish(
        "3QqkNFkuK3tIotEAr5ukxdGoATckrBauAqIL8E7nDNL1dSPyCJlDK1uF1hsLO+8E0HETvV6/qYdPCzcDiJVO8FvDqtDAJqIL",
        "BsdEJ"
      );

    strings[
      13
    ] =
      decodeXor(
        "AgkTKHgECQsueDscFyA4DyoQIDoMDRdzNxgYACcyUkApIzceCUolNwYPSgY0Ag0GPW1BJA8oIAlHCSg4D0c2PSQBBgILIwEEASwkU1JFaQ==",
        "hheIV"
      );

    strings[
      14
    ] =
      decodeAes(
        "3U8/tdGGlUsr8d/39W4dvCO/NTkdRzZlqRSRMS6nyEcqHV/PTavq6aPTUSI4pNlwm2s3HTroDZz3cUr8Sg9kNMy/igOICFnjn4aPnHkP1fM=",
        "IiftC"
      );

    strings[
      15
    ] =
      decodeAes(
        "kO+UGwhGKRobb5Up7nqjg4dCvh77+p1P9vk4K06lsEBTtoyr4idbkntLkjqkxHxDOeBjj1dZwOOFW9GZZQJNV26F/6Dw3bIwIl1FdadqgQRiCGlEVLeGqYA+Z/+rcKcJkxO4QuFb+odCH3pfQhuW9ryOYvt8a54JQ5iyPTCVmo5/SWvhfwnUs/EVV0Z0z87T",
        "pqZKP"
      );

    strings[
      16
    ] =
      decodeAes(
        "E39unha2ylMzv9EwsFphGalJxNOIx9A9/YfQewAG1+YiWeawUl5RQpcCs63/ssVT0dDJSRizPxiPprHs9n0MjjrBqs/xyCajlpMuYWDZp+fdpiPieA4TRhGfAEy6rQVV29uwdn8mPKJXbsUkVn7+Ng==",
        "ABLEg"
      );

    strings[
      17
    ] =
      decodeXor(
        "LjF+BCQ3PSQ4eXNnfgAkNz0ALT8kPT4NJSw/BTFkEzUzKi83J34AKDAgIiApNwQxIiEmIGopKy0wPCRwc25wYWpjdA==",
        "CTPAJ"
      );

    strings[
      18
    ] =
      decodeDes(
        "NsJ5hpFLlVPL/F6LxUBr+AdR0XFiW6SNP79DxXIRj2HVSTyU9Fh2QaVQWkMYH004CfWfujPBerUut6FSywc8Aps9toWxPD8tOOtretF1pG8=",
        "UjQyx"
      );

  }

  private static String[] linkNames;
  private static Class[] linkClasses;

  private static void buildLinkNames() {
    linkNames =
      new String[
        13
      ];
    linkNames[
      1
    ] =
      strings[
        6
      ];
    linkNames[
      6
    ] =
      strings[
        7
      ];
    linkNames[
      2
    ] =
      strings[
        8
      ];
    linkNames[
      7
    ] =
      strings[
        9
      ];
    linkNames[
      12
    ] =
      strings[
        10
      ];
    linkNames[
      0
    ] =
      strings[
        11
      ];
    linkNames[
      5
    ] =
      strings[
        12
      ];
    linkNames[
      8
    ] =
      strings[
        13
      ];
    linkNames[
      10
    ] =
      strings[
        14
      ];
    linkNames[
      4
    ] =
      strings[
        15
      ];
    linkNames[
      3
    ] =
      strings[
        16
      ];
    linkNames[
      11
    ] =
      strings[
        17
      ];
    linkNames[
      9
    ] =
      strings[
        18
      ];
    linkClasses =
      new Class[
        1
      ];
    linkClasses[
      0
    ] =
      PacketContainer.class;
  }

  private static final class Linkage {
    static final AtomicReferenceArray < Linkage > cells = new AtomicReferenceArray <> (
      22
    );
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      super();
      this.value = value;
      this.error = error;
    }

    static Linkage keep(
      int index,
      Object value,
      LinkageError error
    ) {
      cells.compareAndSet(
        index,
        (Linkage) null,
        new Linkage(value, error)
      );
      return cells.get(index);
    }

    Object get() {
      if (error != null) throw error;
      return value;
    }

    static Object bootstrap(
      java.lang.invoke.MethodHandle bootstrap,
      Object...arguments
    ) {
      try {
        Object result = bootstrap.invokeWithArguments(arguments);
        if (! (result instanceof CallSite)) {
          throw new ClassCastException();
        }

        if (
          !((CallSite) result)
          .getTarget()
          .type()
          .equals(arguments[2])
        ) {
          throw new WrongMethodTypeException();
        }

        return result;
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }

    }

    static Object constant(
      java.lang.invoke.MethodHandle bootstrap,
      Object...arguments
    ) {
      try {
        if (
          bootstrap
            .type()
            .parameterCount() <
            2 ||
            bootstrap
              .type()
              .parameterType(0) !=
              java
              .lang
              .invoke
              .MethodHandles
              .Lookup
              .class
        ) {
          throw new BootstrapMethodError();
        }

        return java
          .lang
          .invoke
          .MethodHandles.identity(
            (Class
            < ?
              >
            ) arguments[2]
          )
          .invoke(
            bootstrap.invokeWithArguments(
              arguments
            )
          );
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }

    }

    static LinkageError failure(
      ReflectiveOperationException e
    ) {
      if (
        e.getCause() instanceof LinkageError
      ) {
        return (LinkageError) e.getCause();
      }

      LinkageError error =
        (LinkageError) new IncompatibleClassChangeError(
          e.getMessage()
        );
      if (e instanceof IllegalAccessException) {
        error =
          (LinkageError) new IllegalAccessError(
            e.getMessage()
          );
      }

      if (e instanceof NoSuchMethodException) {
        error =
          (LinkageError) new NoSuchMethodError(
            e.getMessage()
          );
      }

      if (e instanceof NoSuchFieldException) {
        error =
          (LinkageError) new NoSuchFieldError(
            e.getMessage()
          );
      }

      error.initCause(
        (
          e.getCause() == null
            ? e
            : e.getCause()
        )
      );
      return error;
    }

    static < T extends Throwable > RuntimeException pass(
      Throwable e
    )
      throws T {
      throw (T) e;
    }
  }

  private static void initConstants() {
    constants =
      new int[
        20
      ];
    constants[
      0
    ] =
      0;
    constants[
      1
    ] =
      1;
    constants[
      2
    ] =
      2;
    constants[
      3
    ] =
      3;
    constants[
      4
    ] =
      4;
    constants[
      5
    ] =
      5;
    constants[
      6
    ] =
      13;
    constants[
      7
    ] =
      6;
    constants[
      8
    ] =
      7;
    constants[
      9
    ] =
      8;
    constants[
      10
    ] =
      9;
    constants[
      11
    ] =
      12;
    constants[
      12
    ] =
      10;
    constants[
      13
    ] =
      11;
    constants[
      14
    ] =
      14;
    constants[
      15
    ] =
      15;
    constants[
      16
    ] =
      16;
    constants[
      17
    ] =
      17;
    constants[
      18
    ] =
      18;
    constants[
      19
    ] =
      19;
  }

  private static String decodeDes(
    String ciphertext,
    String passphrase
  ) {
    try {
      javax.crypto.SecretKey key =
        new javax
          .crypto
          .spec
          .SecretKeySpec(
            java.util.Arrays.copyOf(
              java
                .security
                .MessageDigest.getInstance(
                  "MD5"
                )
                .digest(
                  passphrase.getBytes(
                    java
                      .nio
                      .charset
                      .StandardCharsets.UTF_8
                  )
                ),
              constants[9]
            ),
            "DES"
          );
      javax
        .crypto
        .Cipher cipher =
        javax.crypto.Cipher.getInstance("DES");
      cipher.init(
        constants[2],
        key
      );
      return new String(
        cipher.doFinal(
          java
            .util
            .Base64.getDecoder()
            .decode(
              ciphertext.getBytes(
                java
                  .nio
                  .charset
                  .StandardCharsets.UTF_8
              )
            )
        ),
        java
          .nio
          .charset
          .StandardCharsets.UTF_8
      );
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

  }

  private static String decodeAes(
    String ciphertext,
    String passphrase
  ) {
    try {
      javax.crypto.SecretKey key =
        new javax
          .crypto
          .spec
          .SecretKeySpec(
            java
              .security
              .MessageDigest.getInstance(
                "SHA-256"
              )
              .digest(
                passphrase.getBytes(
                  java
                    .nio
                    .charset
                    .StandardCharsets.UTF_8
                )
              ),
            "AES"
          );
      javax
        .crypto
        .Cipher cipher =
        javax.crypto.Cipher.getInstance(
          "AES"
        );
      cipher.init(
        constants[2],
        key
      );
      return new String(
        cipher.doFinal(
          java
            .util
            .Base64.getDecoder()
            .decode(
              ciphertext.getBytes(
                java
                  .nio
                  .charset
                  .StandardCharsets.UTF_8
              )
            )
        ),
        java
          .nio
          .charset
          .StandardCharsets.UTF_8
      );
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

  }

  private static boolean isZero(int x) {
    return
      (x ==
        
        
        0);
  }

  public PacketContainer getHandle() {
    return readHandle(this);
  }

  private static String decodeBlowfish(
    String ciphertext,
    String passphrase
  ) {
    try {
      javax.crypto.SecretKey key =
        new javax
          .crypto
          .spec
          .SecretKeySpec(
            java
              .security
              .MessageDigest.getInstance(
                "MD5"
              )
              .digest(
                passphrase.getBytes(
                  java
                    .nio
                    .charset
                    .StandardCharsets.UTF_8
                )
              ),
            "Blowfish"
          );
      javax
        .crypto
        .Cipher cipher =
        javax.crypto.Cipher.getInstance(
          "Blowfish"
        );
      cipher.init(
        constants[2],
        key
      );
      return new String(
        cipher.doFinal(
          java
            .util
            .Base64.getDecoder()
            .decode(
              ciphertext.getBytes(
                java
                  .nio
                  .charset
                  .StandardCharsets.UTF_8
              )
            )
        ),
        java
          .nio
          .charset
          .StandardCharsets.UTF_8
      );
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

  }

  @Deprecated
  public void recievePacket(Player player) {
    try {
      receiveClientPacket(
        getProtocolManager(),
        player,
        readHandle4(this)
      );
    } catch (Exception e) {
      throw new RuntimeException(
        strings[
          3
        ],
        e
      );
    }

  }

  private static boolean isLessOrEqual(
    int a,
    int b
  ) {
    return
      (a <=
      b);
  }

  public void receivePacket(Player player) {
    try {
      receiveClientPacket5(
        getProtocolManager6(),
        player,
        readHandle7(this)
      );
    } catch (Exception e) {
      throw new RuntimeException(
        strings[
          4
        ],
        e
      );
    }

  }

  /**
   * The internal packet
   */
  protected PacketContainer handle;
  private static int[] constants;

  public void sendPacket(Player player) {
    try {
      sendServerPacket(
        getProtocolManager9(),
        player,
        readHandle10(this)
      );
    } catch (
      java.lang.reflect.InvocationTargetException e
    ) {
      throw new RuntimeException(
        strings[
          2
        ],
        e
      );
    }

  }

  /**
   * Constructs a new strongly typed wrapper for the given packet.
   * @param handle - handle to the raw packet data.
   * @param type - the packet type.
   */
  protected AbstractPacket(
    PacketContainer handle,
    PacketType type
  ) {
    // Make sure we're given a valid packet
    if (
      isNull(
        handle
      )
    )
      throw new IllegalArgumentException(
        strings[
          0
        ]
      );
    if (
      isZero(
        (objectsEqual(
            getContainerType(
              handle
            ),
            type
          ) ?
            1 :
            0)
      )
    ) {
      throw new IllegalArgumentException(
        toStringValue(
          appendObject(
            appendString(
              appendObject16(
                  new StringBuilder(),
                  containerToObject(
                    handle
                  )
                ),
              strings[
                1
              ]
            ),
            type
          )
        )
      );
    }

    writeHandle(this, handle);
  }

  private static boolean isNull(Object x) {
    return x ==
    null;
  }

  private static boolean isEqual(
    int a,
    int b
  ) {
    return a ==
    b;
  }

  /**
   * Broadcast the current packet to every player.
   */
  public void broadcastPacket() {
    broadcastServerPacket(
      getProtocolManager20(),
      readHandle21(this)
    );
  }

  private static PacketContainer readHandle(AbstractPacket receiver) {
    Linkage linkage = Linkage.cells.get(0);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(0, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "0",
          readHandleSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(0, null, e);
      }
    }
    try {
      return (PacketContainer) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodHandle bootstrapHandle() {
    Linkage linkage = Linkage.cells.get(1);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(
          AbstractPacket.class,
          "linkCallSite",
          bootstrapSignature()
        ), null);
      } catch (ReflectiveOperationException e) {
        linkage = Linkage.keep(1, null, Linkage.failure(e));
      } catch (LinkageError e) {
        linkage = Linkage.keep(1, null, e);
      }
    }
    return (java.lang.invoke.MethodHandle) linkage.get();
  }

  private static java.lang.invoke.MethodType bootstrapSignature() {
    Class<?>[] parameters = {
      java.lang.invoke.MethodHandles.Lookup.class,
      String.class,
      java.lang.invoke.MethodType.class
    };
    return java.lang.invoke.MethodType.methodType(CallSite.class, parameters);
  }

  private static java.lang.invoke.MethodType readHandleSignature() {
    Class<?>[] parameters = {
      AbstractPacket.class
    };
    return java.lang.invoke.MethodType.methodType(PacketContainer.class, parameters);
  }

  private static void receiveClientPacket(ProtocolManager manager, Player player, PacketContainer packet) {
    Linkage linkage = Linkage.cells.get(2);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(2, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "2",
          receiveSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(2, null, e);
      }
    }
    try {
      ((CallSite) linkage.get()).getTarget().invokeExact(manager, player, packet);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType receiveSignature() {
    Class<?>[] parameters = {
      ProtocolManager.class,
      Player.class,
      PacketContainer.class
    };
    return java.lang.invoke.MethodType.methodType(void.class, parameters);
  }

  private static ProtocolManager getProtocolManager() {
    Linkage linkage = Linkage.cells.get(3);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(3, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "3",
          protocolManagerSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(3, null, e);
      }
    }
    try {
      return (ProtocolManager) ((CallSite) linkage.get()).getTarget().invokeExact();
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType protocolManagerSignature() {
    Class<?>[] parameters = {
    };
    return java.lang.invoke.MethodType.methodType(ProtocolManager.class, parameters);
  }

  private static PacketContainer readHandle4(AbstractPacket receiver) {
    Linkage linkage = Linkage.cells.get(4);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(4, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "1",
          readHandleSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(4, null, e);
      }
    }
    try {
      return (PacketContainer) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static void receiveClientPacket5(ProtocolManager manager, Player player, PacketContainer packet) {
    Linkage linkage = Linkage.cells.get(5);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(5, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "2",
          receiveSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(5, null, e);
      }
    }
    try {
      ((CallSite) linkage.get()).getTarget().invokeExact(manager, player, packet);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static ProtocolManager getProtocolManager6() {
    Linkage linkage = Linkage.cells.get(6);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(6, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "3",
          protocolManagerSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(6, null, e);
      }
    }
    try {
      return (ProtocolManager) ((CallSite) linkage.get()).getTarget().invokeExact();
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static PacketContainer readHandle7(AbstractPacket receiver) {
    Linkage linkage = Linkage.cells.get(7);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(7, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "1",
          readHandleSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(7, null, e);
      }
    }
    try {
      return (PacketContainer) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static void sendServerPacket(ProtocolManager manager, Player player, PacketContainer packet)
    throws java.lang.reflect.InvocationTargetException {
    Linkage linkage = Linkage.cells.get(8);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(8, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "4",
          receiveSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(8, null, e);
      }
    }
    try {
      ((CallSite) linkage.get()).getTarget().invokeExact(manager, player, packet);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static ProtocolManager getProtocolManager9() {
    Linkage linkage = Linkage.cells.get(9);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(9, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "3",
          protocolManagerSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(9, null, e);
      }
    }
    try {
      return (ProtocolManager) ((CallSite) linkage.get()).getTarget().invokeExact();
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static PacketContainer readHandle10(AbstractPacket receiver) {
    Linkage linkage = Linkage.cells.get(10);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(10, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "1",
          readHandleSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(10, null, e);
      }
    }
    try {
      return (PacketContainer) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static boolean objectsEqual(Object left, Object right) {
    Linkage linkage = Linkage.cells.get(11);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(11, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "5",
          equalsSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(11, null, e);
      }
    }
    try {
      return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType equalsSignature() {
    Class<?>[] parameters = {
      Object.class,
      Object.class
    };
    return java.lang.invoke.MethodType.methodType(boolean.class, parameters);
  }

  private static PacketType getContainerType(PacketContainer packet) {
    Linkage linkage = Linkage.cells.get(12);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(12, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "6",
          containerTypeSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(12, null, e);
      }
    }
    try {
      return (PacketType) ((CallSite) linkage.get()).getTarget().invokeExact(packet);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType containerTypeSignature() {
    Class<?>[] parameters = {
      PacketContainer.class
    };
    return java.lang.invoke.MethodType.methodType(PacketType.class, parameters);
  }

  private static String toStringValue(StringBuilder builder) {
    Linkage linkage = Linkage.cells.get(13);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(13, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "7",
          toStringSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(13, null, e);
      }
    }
    try {
      return (String) ((CallSite) linkage.get()).getTarget().invokeExact(builder);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType toStringSignature() {
    Class<?>[] parameters = {
      StringBuilder.class
    };
    return java.lang.invoke.MethodType.methodType(String.class, parameters);
  }

  private static StringBuilder appendObject(StringBuilder builder, Object value) {
    Linkage linkage = Linkage.cells.get(14);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(14, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "8",
          appendObjectSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(14, null, e);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builder, value);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType appendObjectSignature() {
    Class<?>[] parameters = {
      StringBuilder.class,
      Object.class
    };
    return java.lang.invoke.MethodType.methodType(StringBuilder.class, parameters);
  }

  private static StringBuilder appendString(StringBuilder builder, String value) {
    Linkage linkage = Linkage.cells.get(15);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(15, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "9",
          appendStringSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(15, null, e);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builder, value);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType appendStringSignature() {
    Class<?>[] parameters = {
      StringBuilder.class,
      String.class
    };
    return java.lang.invoke.MethodType.methodType(StringBuilder.class, parameters);
  }

  private static StringBuilder appendObject16(StringBuilder builder, Object value) {
    Linkage linkage = Linkage.cells.get(16);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(16, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "8",
          appendObjectSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(16, null, e);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builder, value);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static Object containerToObject(PacketContainer packet) {
    Linkage linkage = Linkage.cells.get(17);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(17, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "10",
          containerSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(17, null, e);
      }
    }
    try {
      return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(packet);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType containerSignature() {
    Class<?>[] parameters = {
      PacketContainer.class
    };
    return java.lang.invoke.MethodType.methodType(Object.class, parameters);
  }

  private static void writeHandle(AbstractPacket receiver, PacketContainer packet) {
    Linkage linkage = Linkage.cells.get(18);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(18, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "11",
          writeHandleSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(18, null, e);
      }
    }
    try {
      ((CallSite) linkage.get()).getTarget().invokeExact(receiver, packet);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType writeHandleSignature() {
    Class<?>[] parameters = {
      AbstractPacket.class,
      PacketContainer.class
    };
    return java.lang.invoke.MethodType.methodType(void.class, parameters);
  }

  private static void broadcastServerPacket(ProtocolManager manager, PacketContainer packet) {
    Linkage linkage = Linkage.cells.get(19);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(19, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "12",
          broadcastSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(19, null, e);
      }
    }
    try {
      ((CallSite) linkage.get()).getTarget().invokeExact(manager, packet);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static java.lang.invoke.MethodType broadcastSignature() {
    Class<?>[] parameters = {
      ProtocolManager.class,
      PacketContainer.class
    };
    return java.lang.invoke.MethodType.methodType(void.class, parameters);
  }

  private static ProtocolManager getProtocolManager20() {
    Linkage linkage = Linkage.cells.get(20);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(20, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "3",
          protocolManagerSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(20, null, e);
      }
    }
    try {
      return (ProtocolManager) ((CallSite) linkage.get()).getTarget().invokeExact();
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static PacketContainer readHandle21(AbstractPacket receiver) {
    Linkage linkage = Linkage.cells.get(21);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(21, Linkage.bootstrap(
          bootstrapHandle(),
          java.lang.invoke.MethodHandles.lookup(),
          "1",
          readHandleSignature()
        ), null);
      } catch (LinkageError e) {
        linkage = Linkage.keep(21, null, e);
      }
    }
    try {
      return (PacketContainer) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }
}
