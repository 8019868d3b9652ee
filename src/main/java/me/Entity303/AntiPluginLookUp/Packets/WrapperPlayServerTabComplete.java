/*
 * Wraps a packet container for one ProtocolLib packet type and exposes an integer and a Brigadier
 * Suggestions value, each read and written at index 0 of a structure modifier. Every call into the
 * library goes through a private static helper. On first use, each helper binds a constant call
 * site that bootstrap builds from a member entry, then caches it in its own Linkage slot. Class
 * loading must run in order: ints first, then strings (decoded from Base64 text with AES, DES,
 * Blowfish or XOR), then members and classes, and only then TYPE, because each stage indexes the
 * tables built before it.
 */
package me.Entity303.AntiPluginLookUp.Packets;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.reflect.StructureModifier;
import com.mojang.brigadier.suggestion.Suggestions;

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

/**
 * Both constructors pass a container and a PacketType to AbstractPacket. Every field access
 * afterwards goes through the container that getHandle-style entries return from the wrapper.
 */
public class WrapperPlayServerTabComplete extends AbstractPacket {
/**
 * Set last in the static block, through call-site entry "0" with no arguments, so the decoded
 * tables already exist when it is resolved.
 */
public static final PacketType TYPE;

/**
 * Thirteen index constants built with shift and XOR arithmetic. Indexes 0 to 5 hold their own
 * index, while indexes 6 to 12 hold 11, 7, 10, 6, 8, 9 and 12.
 */
private static int[] ints;

/**
 * Twelve decoded texts. Index 0 is the separator that bootstrap splits member entries on, and the
 * other eleven are copied into members.
 */
private static String[] strings;

/**
 * Field types for getter and setter entries, chosen by the number text in a member entry: 0 is
 * PacketType and 1 is PacketContainer.
 */
private static Class<?>[] classes;

/**
 * Eleven entries indexed by call-site names "0" to "10". Each entry holds separator-joined parts:
 * owner class, member name, a kind marker and a descriptor or a classes index.
 */
private static String[] members;


static {
    // This must run first, because every later table, and the cipher mode and key length in the
    // decrypt helpers, are read from ints.
    initInts();
    initStrings();
    initMembers();
    // This comes last, because loadPacketType invokes bootstrap, which reads members, strings[0]
    // and classes.
    TYPE = loadPacketType();
}

private static void initInts() {
	ints = new int[0xD];

	// 0x97 ^ 0x82 and 0x8D ^ 0x98 are both 0x15, shifted to 0x2A, and 0x2A & ~0x2A gives 0.
	ints[0x0] = (0x97 ^ 0x82) << " ".length() & ~((0x8D ^ 0x98) << " ".length());

	ints[0x1] = " ".length();
	
	ints[0x2] = "   ".length();
	
	ints[0x3] = " ".length() << " ".length();
	
	ints[0x4] = " ".length() << (" ".length() << " ".length());
	
	// Shift binds tighter than XOR, so this is (0x31 << 1) ^ 0x67, which is 0x62 ^ 0x67 = 5.
	ints[0x5] = (0x30 ^ 0x01) << " ".length() ^ (0x6E ^ 0x09);
	
	ints[0x6] = 0xCC ^ 0xC7;
	
	// 0x28 ^ 0x5F is 0x77, and (0x0F ^ 0x08) << 4 is 0x70, so the result is 0x77 ^ 0x70 = 7.
	ints[0x7] = 0x28 ^ 0x5F ^ (0x0F ^ 0x08) << (" ".length() << (" ".length() << " ".length()));
	
	// 0x61 ^ (0x19 << 2) is 0x61 ^ 0x64 = 5, and shifting left by one gives 10.
	ints[0x8] = (0xE1 ^ 0x80 ^ (0xA6 ^ 0xBF) << (" ".length() << " ".length())) << " ".length();
	
	ints[0x9] = "   ".length() << " ".length();
	
	ints[0xA] = " ".length() << "   ".length();
	
	// 3 ^ (5 << 1) is 3 ^ 10 = 9.
	ints[0xB] = "   ".length() ^ (0x44 ^ 0x41) << " ".length();
	
	ints[0xC] = "   ".length() << (" ".length() << " ".length());
}

private static void initStrings() {
	// The length is ints[0xC] = 3 << 2 = 12. The slots are filled out of order, but each index
	// from 0 to 11 is written exactly once.
	WrapperPlayServerTabComplete.strings = new String[ints[0xC]];

	// This is the separator. If its decryption fails it stays null, and every bootstrap call then
	// fails inside split.
	WrapperPlayServerTabComplete.strings[ints[0x0]] = 
		decryptAes("c8quRD6PDM8WOWr+XTFPAw==", "TFMJr");
	
	WrapperPlayServerTabComplete.strings[ints[0x1]] = 
		decryptDes("YioUrcPywu/AfZMGcyfAzMMkj9zd5HWw7b08RR2HwZBDG1/TJmcfH4Hm05X5FXQkF1fcv2UxwR36pzSG+u5ntfah3BB8gnCCmYDXzQI3GGaAx78k7BFyKkAPXns4PSGqanUvqyWBdbyoPPJW55MrStkbzGb4/fMs", "iZGPm");
	
	// ints[0x3] is 2, so this writes strings[2] while the next statement writes strings[3].
	WrapperPlayServerTabComplete.strings[ints[0x3]] = 
		decryptBlowfish("HLTiarMmedEiR3oeG+xprLkxr2DsLvXd3TiduKu0kcll6DVHZev5HTJLHZjaGSBcCL9BPjPeK5xpJWX/2kWD/1jIgwsebRlibhrS4ebq5loET4PQ0lBmMyp1ncSeqnUdTN3+pVkYH7SQhZZ2RwLyC2wOYkXj7kT8UHyPioWujbjv+kMB2hU9hQ==", "JRLlP");
	
	WrapperPlayServerTabComplete.strings[ints[0x2]] = 
		decryptXor("JT1+Egs8MSQuVnhrfhYLPDEAOxAvMT4bCiczBSdLGDkzPAA8K34AFykoIDIXGDQxLjYtKiYyFxw5MhQKJSg8MhEtYjg2Cyw0NW1Ucnhwdw==", "HXPWe");
	
	WrapperPlayServerTabComplete.strings[ints[0x4]] = 
		decryptBlowfish("7Q/pW7Nu/pnj93GQDn2Mh2nH1adPukZMaeBvhXIxk6BY2umkMPFpp2kEWodzIucA24DT1ogU2lQpPD/XCF21ATHCs/qctQJrKktLUPV7YnLYRgg84Ku+lTBTRnHChwy53PA8WepYwzWbFSm2gGw/61Cb4dikKZJU",
			"tudyV");
	
	WrapperPlayServerTabComplete.strings[ints[0x5]] = decryptAes("iOT2uNCu8QjG0i0O/nCxAkuRJeGeT7GCgIpDtx0/nBPiS4jxB5B3VZLuteFHtbPlVAahJ23RWjIzZyzsJoKfdHmpQ+k+CIyCH3hKFS2DWws=",
		"OeKHL");
	
	WrapperPlayServerTabComplete.strings[ints[0x9]] = decryptXor("KAAxC34uACkNfgsPMw83JxN9HDEuFCIlNnhJDkMcKAAxC38uACkNfwsPMw83JxN8UHA=",
		"BaGjP");
	
	WrapperPlayServerTabComplete.strings[ints[0x7]] = decryptXor("CCwhQzMELjwFNQUqNEMgGSw4AjMEL2IfNQ0vKQ4kRRA4HyUINzkfNSYsKAQ2AiY+VyIOIihXeCJqAAcxHSJjATEFJGMiMgEmLxlrUWNs",
		"kCLmP");
	
	WrapperPlayServerTabComplete.strings[ints[0xA]] = 
		decryptDes("+iTJ3897AdhOwJh2Y/SRLMG4EAZgFbdf1ODRroNYy+sx/HbJa0PVw9AbFKkygry+rUrD6XNiWfnsij8esnsyIbIP7pcZRBHmptzr6F1fyWhFuY3q+IRkrUyr71c3WjaMqaixbqekp9BQtvOSF/h7DxS4dmUv8gxE",
			"fgrhC");
	
	WrapperPlayServerTabComplete.strings[ints[0xB]] = 
		decryptDes("JyF8HxipJBVXgE71u5SJnreBZS5XL+tYx/GQ+3pK1mFqVrD+XZGFgjENXgGz/79DWSfGQEoxmKjjbbbaesoZUSZnw2GvKXC5",
			"FwBsi");
	
	WrapperPlayServerTabComplete.strings[ints[0x8]] = decryptAes("EBHKWZOfCuKawNLprt2i6WjEHMv9hVyowmWf6IRrYujOZ8X8gD49AJlTtJ4I4ynq+n4CLkpHDGrXwW8BMwPGE6Ln51LX1Mxuz6tjlmKiaZY3sRKcc55aU4rNJggBnaLESr/SkrUaVBL9pw8z5xPkR6ju/8ydMkmI8LQufPqL8JF+VxTqU3zkY9kFgjznA3a2",
		"UpQkF");
	
	WrapperPlayServerTabComplete.strings[ints[0x6]] = 
		decryptBlowfish("BqHB8lYeEHZ0p2DFiLRbMntCCEXJKPhrkZabXWowxXlo8irae9Zm+Q==",
			"TwakZ");

}

private static void initMembers() {
	// The length is ints[0x6] = 11. The assignments below permute strings into members; for
	// example members[0] gets strings[9]. Changing either table means keeping this mapping
	// aligned.
	WrapperPlayServerTabComplete.members = new String[ints[0x6]];

	WrapperPlayServerTabComplete.members[ints[0x4]] = strings[ints[0x1]];

	WrapperPlayServerTabComplete.members[ints[0x7]] = strings[ints[0x3]];
	
	WrapperPlayServerTabComplete.members[ints[0x3]] = strings[ints[0x2]];
	
	WrapperPlayServerTabComplete.members[ints[0x5]] = strings[ints[0x4]];
	
	WrapperPlayServerTabComplete.members[ints[0x1]] = strings[ints[0x5]];
	
	WrapperPlayServerTabComplete.members[ints[0x8]] = strings[ints[0x9]];
	
	WrapperPlayServerTabComplete.members[ints[0x9]] = strings[ints[0x7]];
	
	WrapperPlayServerTabComplete.members[ints[0x2]] = strings[ints[0xA]];
	
	WrapperPlayServerTabComplete.members[ints[0x0]] = strings[ints[0xB]];
	
	WrapperPlayServerTabComplete.members[ints[0xA]] = strings[ints[0x8]];
	
	WrapperPlayServerTabComplete.members[ints[0xB]] = strings[ints[0x6]];
	
	// The two slots match the numbers a field entry may name in its fourth part.
	WrapperPlayServerTabComplete.classes = new Class[ints[0x3]];
	
	WrapperPlayServerTabComplete.classes[ints[0x1]] = PacketContainer.class;
	
	WrapperPlayServerTabComplete.classes[ints[0x0]] = PacketType.class;
}

// Resolves a method or field handle from the member entry selected by the call site name.
private static CallSite bootstrap(final MethodHandles.Lookup lookup,
	final String name,
	final MethodType type
) throws NoSuchMethodException,
IllegalAccessException {
	// Any failure here (a non-numeric name, an index out of range, an unknown class or member) is
	// wrapped in BootstrapMethodError.
	try {
		// The call-site name is an index. For example, "6" selects members[6], which holds
		// strings[7], and the entry is split on strings[0].
		final String[] parts = members[Integer.parseInt(name)]
			.split(WrapperPlayServerTabComplete.strings[ints[0x0]]);
		
		// Single-argument Class.forName loads through this class's defining loader.
		final Class<?> owner = Class.forName(parts[ints[0x0]]);
		
		final String memberName = parts[ints[0x1]];
		
		MethodHandle methodHandle = null;
		
		// Only the length of the third part matters. Lengths 0 and 1 mean a static method, 2 a
		// virtual method, 3 a getter, 4 a static getter, 5 a setter, and any other length a static
		// setter.
		final int kind = parts[ints[0x2]].length();
		
		// ints[0x3] is 2, so any length up to 2 is treated as a method whose fourth part is a
		// descriptor.
		if (isLessOrEqual(kind, ints[0x3])) {
		    final MethodType methodType = MethodType.fromMethodDescriptorString(
			 parts[ints[0x3]],
			 WrapperPlayServerTabComplete.class.getClassLoader()
		    );
		    
		    if (isEqual(kind, ints[0x3])) {
		        // A virtual handle takes the receiver as its first parameter, so the MethodType
		        // the caller requested must include it or Linkage.site rejects the site.
		        methodHandle = lookup.findVirtual(owner, memberName, methodType);
		    } else {
		    	methodHandle = lookup.findStatic(owner, memberName, methodType);
		    }
		} else {
		    // For fields, the fourth part is parsed as an index into classes instead of a
		    // descriptor.
		    final Class<?> fieldType = classes[Integer.parseInt(parts[ints[0x3]])];
		    
		    if (isEqual(kind, ints[0x2])) {
		        methodHandle = lookup.findGetter(owner, memberName, fieldType);
		    } else if (isEqual(kind, ints[0x4])) {
		        methodHandle = lookup.findStaticGetter(owner, memberName, fieldType);
		    } else if (isEqual(kind, ints[0x5])) {
		        methodHandle = lookup.findSetter(owner, memberName, fieldType);
		    } else {
		        methodHandle = lookup.findStaticSetter(owner, memberName, fieldType);
		    }
		}
		
		// The target never changes, so binding once per Linkage slot is enough.
		return new ConstantCallSite(methodHandle);
	} catch (Exception ex) {
	    throw new BootstrapMethodError(ex);
	}
}

/**
 * Builds a fresh container from the type given by entry "1", passes entry "1" again as the wrapper
 * type, then applies defaults to the new container.
 */
public WrapperPlayServerTabComplete() {
	super(new PacketContainer(newContainerType()), superType());
	
	// The chain runs from the inside out: entry "2" gets the container from this wrapper, entry
	// "3" gets a modifier from it, and entry "4" is applied to that modifier.
	withDefaults(defaultModifier(handleForDefaults(this)));
}

/**
 * Wraps an existing container without applying defaults. The type passed to the superclass comes
 * from entry "1".
 */
public WrapperPlayServerTabComplete(final PacketContainer handle) {
    super(handle, subclassType());
}

/**
 * The container comes from entry "2", the modifier from entry "5", the Object at index 0 from
 * entry "6", and entry "9" turns it into an int. A value that is not an Integer fails at the cast.
 */
public int getTransactionId() {
    return unboxInt((Integer) readField(handleModifier(handleForGetter(this)), ints[0x0]));
}

/**
 * Entry "10" boxes n before entry "7" writes it at index 0 of the modifier from entry "5".
 */
public void setTransactionId(final int n) {
    writeField(modifierForSetter(handleForSetter(this)), ints[0x0], boxInt(n));
}

/**
 * Entry "8" selects a modifier by the Suggestions class, and entry "6" reads index 0 from it.
 */
public Suggestions getSuggestions() {
    return (Suggestions) readValue(modifierOf(getHandle(this),
	    Suggestions.class), ints[0x0]);
}

/**
 * Entry "7" returns the modifier, but the result is discarded here.
 */
public void setSuggestions(final Suggestions suggestions) {
    writeValue(modifierForSuggestions(handleForSuggestions(this),
	    Suggestions.class), ints[0x0], suggestions);
}

private static boolean isLessOrEqual(final int n,
	final int n2
) {
    return n <= n2;
}

private static boolean isEqual(final int n,
	final int n2
) {
    return n == n2;
}

/**
 * Every linking helper below follows this pattern. It reads its slot, binds the site on a miss,
 * caches either the site or the LinkageError, then calls the target with invokeExact.
 */
private static PacketType loadPacketType() {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
        try {
            // The lookup is this class's, so bootstrap resolves members with this class's access
            // rights. The name "0" selects members[0].
            linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                    "0", packetTypeGetterType()), null);
        } catch (LinkageError e) {
            linked = Linkage.keep(0, null, e);
        }
    }
    
    try {
    	// invokeExact needs the casts to match packetTypeGetterType exactly. Changing the cast
    	// type or the argument types throws WrongMethodTypeException.
    	return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable t) {
    	// The throwable is rethrown unchanged, checked or not, because pass hides it from the
    	// compiler.
    	throw Linkage.pass(t);
    }
}

/**
 * Slot 1 caches the handle to bootstrap itself, which all the other slots use to build their
 * sites.
 */
private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
        try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(
                    WrapperPlayServerTabComplete.class, "bootstrap", bootstrapType()), null);
        } catch (ReflectiveOperationException e) {
            // Reflective failures are turned into the matching LinkageError, so that get() can
            // rethrow them.
            linked = Linkage.keep(1, null, Linkage.failure(e));
        } catch (LinkageError e) {
            linked = Linkage.keep(1, null, e);
        }
    }
    // A cached error is thrown again on every later call; lookup is not retried.
    return (MethodHandle) linked.get();
}

private static MethodType bootstrapType() {
    Class<?>[] params = {MethodHandles.Lookup.class, String.class, MethodType.class};
    return MethodType.methodType(CallSite.class, params);
}

/**
 * Shared by entries "0" and "1", which both take no arguments and return PacketType.
 */
private static MethodType packetTypeGetterType() {
    Class<?>[] params = {};
    return MethodType.methodType(PacketType.class, params);
}

/**
 * Slot 2, entry "6". readField binds the same entry separately in slot 15.
 */
private static Object readValue(StructureModifier modifier,
		int n) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
		try {
		linked = Linkage.keep(2, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "6", readType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(2, null, e);
		}
		}
		
		try {
		return (Object) ((CallSite) linked.get()).getTarget().invokeExact((StructureModifier) modifier,
		n
		);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Shared by the readers in slots 2 and 15.
 */
private static MethodType readType() {
		Class<?>[] params = {StructureModifier.class, int.class};
		return MethodType.methodType(Object.class, params);
		}

/**
 * Slot 3, entry "8". modifierForSuggestions binds the same entry in slot 11.
 */
private static StructureModifier modifierOf(PacketContainer container,
		Class clazz) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
		try {
		linked = Linkage.keep(3, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "8", modifierType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(3, null, e);
		}
		}
		
		try {
		return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact((PacketContainer) container,
		clazz
		);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

private static MethodType modifierType() {
		Class<?>[] params = {PacketContainer.class, Class.class};
		return MethodType.methodType(StructureModifier.class, params);
		}

/**
 * Slot 4, entry "2". The same entry is bound independently in slots 9, 12, 17 and 20.
 */
private static PacketContainer getHandle(WrapperPlayServerTabComplete wrapper) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
		try {
		linked = Linkage.keep(4, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "2", handleType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(4, null, e);
		}
		}
		
		try {
		return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact((WrapperPlayServerTabComplete) wrapper);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

private static MethodType handleType() {
		Class<?>[] params = {WrapperPlayServerTabComplete.class};
		return MethodType.methodType(PacketContainer.class, params);
		}

/**
 * Slot 5, entry "1". Its result is the type of the container built by the no-argument constructor.
 */
private static PacketType newContainerType() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
		try {
		linked = Linkage.keep(5, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "1", packetTypeGetterType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(5, null, e);
		}
		}
		
		try {
		return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 6 binds entry "1" again, separately from slots 5 and 13.
 */
private static PacketType superType() {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
		try {
		linked = Linkage.keep(6, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "1", packetTypeGetterType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(6, null, e);
		}
		}
		
		try {
		return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 7, entry "4". It takes and returns a StructureModifier.
 */
private static StructureModifier withDefaults(StructureModifier modifier) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
		try {
		linked = Linkage.keep(7, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "4", withDefaultsType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(7, null, e);
		}
		}
		
		try {
		return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact((StructureModifier) modifier);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

private static MethodType withDefaultsType() {
		Class<?>[] params = {StructureModifier.class};
		return MethodType.methodType(StructureModifier.class, params);
		}

/**
 * Slot 8, entry "3". The modifier it returns is used only for defaults.
 */
private static StructureModifier defaultModifier(PacketContainer handle) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
		try {
		linked = Linkage.keep(8, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "3", containerModifierType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(8, null, e);
		}
		}
		
		try {
		return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact((PacketContainer) handle);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

private static MethodType containerModifierType() {
		Class<?>[] params = {PacketContainer.class};
		return MethodType.methodType(StructureModifier.class, params);
		}

/**
 * Slot 9, entry "2". It is used only by the no-argument constructor.
 */
private static PacketContainer handleForDefaults(WrapperPlayServerTabComplete wrapper) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
		try {
		linked = Linkage.keep(9, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "2", handleType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(9, null, e);
		}
		}
		
		try {
		return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact((WrapperPlayServerTabComplete) wrapper);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 10, entry "7". It receives the value as a plain Object, so index and value type are checked
 * only by the bound target.
 */
private static StructureModifier writeValue(StructureModifier modifier,
		int n,
		Object obj) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
		try {
		linked = Linkage.keep(10, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "7", writeType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(10, null, e);
		}
		}
		
		try {
		return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact((StructureModifier) modifier,
		n,
		obj
		);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

private static MethodType writeType() {
		Class<?>[] params = {StructureModifier.class, int.class, Object.class};
		return MethodType.methodType(StructureModifier.class, params);
		}

/**
 * Slot 11, entry "8". It is called with Suggestions.class.
 */
private static StructureModifier modifierForSuggestions(PacketContainer container,
		Class clazz) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
		try {
		linked = Linkage.keep(11, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "8", modifierType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(11, null, e);
		}
		}
		
		try {
		return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact((PacketContainer) container,
		clazz
		);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 12, entry "2". It is used only by setSuggestions.
 */
private static PacketContainer handleForSuggestions(WrapperPlayServerTabComplete wrapper) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
		try {
		linked = Linkage.keep(12, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "2", handleType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(12, null, e);
		}
		}
		
		try {
		return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact((WrapperPlayServerTabComplete) wrapper);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 13, entry "1". It supplies the type for the wrapping constructor.
 */
private static PacketType subclassType() {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
		try {
		linked = Linkage.keep(13, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "1", packetTypeGetterType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(13, null, e);
		}
		}
		
		try {
		return (PacketType) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 14, entry "9". The Integer-to-int type must match unboxType exactly.
 */
private static int unboxInt(Integer value) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
		try {
		linked = Linkage.keep(14, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "9", unboxType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(14, null, e);
		}
		}
		
		try {
		return (int) ((CallSite) linked.get()).getTarget().invokeExact((Integer) value);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

private static MethodType unboxType() {
		Class<?>[] params = {Integer.class};
		return MethodType.methodType(int.class, params);
		}

/**
 * Slot 15, entry "6". It is used only by getTransactionId.
 */
private static Object readField(StructureModifier modifier,
		int n) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
		try {
		linked = Linkage.keep(15, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "6", readType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(15, null, e);
		}
		}
		
		try {
		return (Object) ((CallSite) linked.get()).getTarget().invokeExact((StructureModifier) modifier,
		n
		);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 16, entry "5". It is distinct from entry "3", which the constructor uses.
 */
private static StructureModifier handleModifier(PacketContainer handle) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
		try {
		linked = Linkage.keep(16, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "5", containerModifierType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(16, null, e);
		}
		}
		
		try {
		return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact((PacketContainer) handle);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 17, entry "2". It is used only by getTransactionId.
 */
private static PacketContainer handleForGetter(WrapperPlayServerTabComplete wrapper) {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
		try {
		linked = Linkage.keep(17, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "2", handleType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(17, null, e);
		}
		}
		
		try {
		return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact((WrapperPlayServerTabComplete) wrapper);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 18, entry "7". It is used only by setTransactionId.
 */
private static StructureModifier writeField(StructureModifier modifier,
		int n,
		Object obj) {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
		try {
		linked = Linkage.keep(18, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "7", writeType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(18, null, e);
		}
		}
		
		try {
		return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact((StructureModifier) modifier,
		n,
		obj
		);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 19, entry "5". It is the setter-side counterpart of slot 16.
 */
private static StructureModifier modifierForSetter(PacketContainer handle) {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
		try {
		linked = Linkage.keep(19, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "5", containerModifierType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(19, null, e);
		}
		}
		
		try {
		return (StructureModifier) ((CallSite) linked.get()).getTarget().invokeExact((PacketContainer) handle);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 20, entry "2". It is used only by setTransactionId.
 */
private static PacketContainer handleForSetter(WrapperPlayServerTabComplete wrapper) {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
		try {
		linked = Linkage.keep(20, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "2", handleType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(20, null, e);
		}
		}
		
		try {
		return (PacketContainer) ((CallSite) linked.get()).getTarget().invokeExact((WrapperPlayServerTabComplete) wrapper);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

/**
 * Slot 21, entry "10". The int argument is passed unboxed because invokeExact requires the exact
 * int type.
 */
private static Integer boxInt(int n) {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
		try {
		linked = Linkage.keep(21, Linkage.site(
		bootstrapHandle(), MethodHandles.lookup(), "10", boxType()), null
		);
		} catch (LinkageError e) {
		linked = Linkage.keep(21, null, e);
		}
		}
		
		try {
		return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(n);
		} catch (Throwable t) {
		throw Linkage.pass(t);
		}
		}

private static MethodType boxType() {
		Class<?>[] params = {int.class};
		return MethodType.methodType(Integer.class, params);
		}

// Caches each linked call site (or its linkage failure) per slot.
private static final class Linkage {
		/**
		 * Holds the linked CallSite or MethodHandle. It is null when error is set.
		 */
		final Object value;
		
		/**
		 * When this is non-null, get() throws it instead of returning value.
		 */
		final LinkageError error;
		
		/**
		 * There are 22 slots, one per linking helper (0 to 21). A larger slot index throws
		 * IndexOutOfBoundsException.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(22);
		
		Linkage(Object value, LinkageError error) {
		this.value = value;
		this.error = error;
		}
		
		static Linkage keep(int i, Object value, LinkageError error) {
		// Only the first write to an empty slot succeeds, so racing threads all end up returning
		// the same cached Linkage.
		cells.compareAndSet(i, null, new Linkage(value, error));
		return cells.get(i);
		}
		
		Object get() {
		if (error != null) throw error;
		return value;
		}
		
		/**
		 * arguments are the lookup, the entry name and the requested MethodType. The last one is
		 * checked against the target's type below.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
		try {
		Object callsite = bootstrap.invokeWithArguments(arguments);
		if (!(callsite instanceof CallSite)) throw new ClassCastException();
		// This rejects a site whose target does not have exactly the requested type, before any
		// invokeExact can fail on it.
		if (!((CallSite) callsite).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
		return callsite;
		} catch (Error e) {
		// Errors such as BootstrapMethodError pass through unchanged; any other throwable is
		// wrapped.
		throw e;
		} catch (Throwable t) {
		throw new BootstrapMethodError(t);
		}
		}
		
		/**
		 * Requires a bootstrap taking a Lookup first and at least two parameters. The result
		 * passes through an identity handle for the class in arguments[2], which converts it to
		 * that type.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
		try {
		if (bootstrap.type().parameterCount() < 2 || !(bootstrap.type().parameterType(0) == MethodHandles.Lookup.class)) throw new BootstrapMethodError();
		return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
		} catch (Error e) {
		throw e;
		} catch (Throwable t) {
		throw new BootstrapMethodError(t);
		}
		}
		
		static LinkageError failure(ReflectiveOperationException e) {
		// A LinkageError that is already the cause is returned as is.
		if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
		LinkageError le = new IncompatibleClassChangeError(e.getMessage());
		if (e instanceof IllegalAccessException) le = new IllegalAccessError(e.getMessage());
		if (e instanceof NoSuchMethodException) le = new NoSuchMethodError(e.getMessage());
		if (e instanceof NoSuchFieldException) le = new NoSuchFieldError(e.getMessage());
		// Later instanceof checks override the IncompatibleClassChangeError default. The cause is
		// kept, falling back to the original exception.
		le.initCause(e.getCause() == null ? e : e.getCause());
		return le;
		}
		
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
		throw (T) t;
		}
		}

/**
 * The key is the SHA-256 digest of the UTF-8 key text, which gives 32 bytes.
 */
private static String decryptAes(String encrypted, String key) {
		try {
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		byte[] d = sha.digest(key.getBytes(StandardCharsets.UTF_8));
		SecretKeySpec keySpec = new SecretKeySpec(d, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		// ints[3] is 2, the value Cipher defines as DECRYPT_MODE.
		cipher.init(ints[3], keySpec);
		byte[] e = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
		byte[] d2 = cipher.doFinal(e);
		return new String(d2, StandardCharsets.UTF_8);
		} catch (Exception ex) {
		ex.printStackTrace();
		// On any failure the stack trace is printed and null is returned, so the matching strings
		// slot stays null.
		return null;
		}
		}

private static String decryptDes(String encrypted, String key) {
		try {
		MessageDigest shaDes = MessageDigest.getInstance("MD5");
		byte[] k = shaDes.digest(key.getBytes(StandardCharsets.UTF_8));
		// MD5 gives 16 bytes, and ints[10] = 8 keeps the first eight as the DES key.
		byte[] k2 = Arrays.copyOf(k, ints[10]);
		SecretKeySpec keySpec = new SecretKeySpec(k2, "DES");
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(ints[3], keySpec);
		byte[] e = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
		byte[] d = cipher.doFinal(e);
		return new String(d, StandardCharsets.UTF_8);
		} catch (Exception ex) {
		ex.printStackTrace();
		return null;
		}
		}

/**
 * The full 16-byte MD5 digest of the key text is the Blowfish key. Failures print the trace and
 * return null.
 */
private static String decryptBlowfish(String encrypted, String key) {
		try {
		MessageDigest m = MessageDigest.getInstance("MD5");
		byte[] messageDigest = m.digest(key.getBytes(StandardCharsets.UTF_8));
		SecretKeySpec keySpec = new SecretKeySpec(messageDigest, "Blowfish");
		Cipher cipher = Cipher.getInstance("Blowfish");
		cipher.init(ints[3], keySpec);
		byte[] decodedMessage = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
		byte[] decodedMessageText = cipher.doFinal(decodedMessage);
		return new String(decodedMessageText, StandardCharsets.UTF_8);
		} catch (Exception e) {
		e.printStackTrace();
		}
		return null;
		}

/**
 * The Base64 bytes are decoded as UTF-8 first, so the XOR works on chars, not bytes.
 */
private static String decryptXor(String message, String key) {
		message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)),
		StandardCharsets.UTF_8);
		StringBuilder decryptedMessage = new StringBuilder();
		char[] keyAsChars = key.toCharArray();
		int i = ints[0];
		for (char c : message.toCharArray()) {
		// The key repeats by position: with a two-char key, chars 0, 2, 4 use key[0] and chars 1,
		// 3, 5 use key[1]. An empty key throws ArithmeticException.
		decryptedMessage.append((char) (c ^ keyAsChars[i % keyAsChars.length]));
		i++;
		}
		return String.valueOf(decryptedMessage);
		}

}
