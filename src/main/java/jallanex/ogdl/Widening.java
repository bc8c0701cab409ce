/*
 * Converts boxed numbers between Java numeric types in three ways. The typed widenX and narrowX
 * overloads convert one value to a fixed type. widenType and narrowType take a target Class and
 * accept a source only if its exact runtime class is in that target's allowed set. arithmetic
 * promotes the first two elements of an array to a common type in place and returns a code for
 * that type. The Class fields are filled in lazily and shared by the dispatch methods and the
 * nested set holders. Most conversions go through private toX helpers, which return the argument
 * unchanged when it already has the target type.
 */
package jallanex.ogdl;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

final class Widening
{
	/**
	 * Inclusive bounds of each primitive integer type as BigInteger, so the isNarrowX(BigInteger)
	 * checks can compare with compareTo instead of converting the value first.
	 */
	static final BigInteger
		LONG_MAX_VALUE =BigInteger.valueOf( Long.MAX_VALUE ),
		LONG_MIN_VALUE =BigInteger.valueOf( Long.MIN_VALUE ),
		 INT_MAX_VALUE =BigInteger.valueOf( Integer.MAX_VALUE ),
		 INT_MIN_VALUE =BigInteger.valueOf( Integer.MIN_VALUE ), 
		SHORT_MAX_VALUE=BigInteger.valueOf( Short.MAX_VALUE ),
		SHORT_MIN_VALUE=BigInteger.valueOf( Short.MIN_VALUE ),
		 BYTE_MAX_VALUE=BigInteger.valueOf( Byte.MAX_VALUE ),
		 BYTE_MIN_VALUE=BigInteger.valueOf( Byte.MIN_VALUE );

	public static Short widenShort( Byte src ){
		return toShort( src );
	}




	public static Integer widenInteger( Character src ){
		return new Integer( src.charValue() );
	}

	public static Integer widenInteger( Byte src ){
		return toInteger( src );
	}

	public static Integer widenInteger( Short src ){
		return toInteger( src );
	}




	public static Long widenLong( Character src ){
		return new Long( src.charValue() );
	}

	public static Long widenLong( Byte src ){
		return toLong( src );
	}

	public static Long widenLong( Short src ){
		return toLong( src );
	}

	public static Long widenLong( Integer src ){
		return toLong( src );
	}




	public static BigInteger widenBigInteger( Long src ){
		return toBigInteger( src );
	}

	public static BigInteger widenBigInteger( Character src ){
		return BigInteger.valueOf( src.charValue() );
	}

	public static BigInteger widenBigInteger( Byte src ){
		return toBigInteger( src );
	}

	public static BigInteger widenBigInteger( Short src ){
		return toBigInteger( src );
	}

	public static BigInteger widenBigInteger( Integer src ){
		return toBigInteger( src );
	}






	public static Float widenFloat( Character src ){
		return new Float( src.charValue() );
	}

	public static Float widenFloat( Byte src ){
		return toFloat( src );
	}

	public static Float widenFloat( Short src ){
		return toFloat( src );
	}

	public static Float widenFloat( Integer src ){
		return toFloat( src );
	}

	public static Float widenFloat( Long src ){
		return toFloat( src );
	}





	public static Double widenDouble( Character src ){
		return new Double( src.charValue() );
	}

	public static Double widenDouble( Byte src ){
		return toDouble( src );
	}

	public static Double widenDouble( Short src ){
		return toDouble( src );
	}

	public static Double widenDouble( Integer src ){
		return toDouble( src );
	}

	public static Double widenDouble( Long src ){
		return toDouble( src );
	}

	public static Double widenDouble( Float src ){
		return toDouble( src );
	}




	public static BigDecimal widenBigDecimal( Character src ){
		return BigDecimal.valueOf( src.charValue() );
	}

	public static BigDecimal widenBigDecimal( Byte src ){
		return toBigDecimal( src );
	}

	public static BigDecimal widenBigDecimal( Short src ){
		return toBigDecimal( src );
	}

	public static BigDecimal widenBigDecimal( Integer src ){
		return toBigDecimal( src );
	}

	public static BigDecimal widenBigDecimal( Long src ){
		return toBigDecimal( src );
	}

	public static BigDecimal widenBigDecimal( Float src ){
		return toBigDecimal( src );
	}

	public static BigDecimal widenBigDecimal( Double src ){
		return toBigDecimal( src );
	}

	public static BigDecimal widenBigDecimal( BigInteger src ){
		return toBigDecimal( src );
	}




	/**
	 * Returns a value of type forType, converted from src. Widening to the same type is rejected,
	 * so widenType(Long, Long.class) throws. Character is not accepted as a source for any target,
	 * and BigDecimal has no allowed sources as a target.
	 */
	public static Number widenType( Number src, Class forType ) {

		// Matching uses the exact runtime class, so a subclass of BigInteger or BigDecimal is not
		// in any set and falls through to the exception. A null src throws NullPointerException
		// here.
		final Class type =src.getClass();

		// On the first call each Class field is null, so the ternary loads the class, stores it
		// and compares it. Later calls compare against the stored field. At most one branch can
		// match, because forType equals only one class.
		if( bigDecimalClass==null
			? ( bigDecimalClass=loadClass("java.math.BigDecimal") ).equals( forType )
			: bigDecimalClass.equals( forType ) ){
			// Reading the cache field triggers initialisation of the holder class. Each allowed
			// set is therefore built only when its target is first requested.
			if( WidenBigDecimalTypeCache.cache.contains( type ) )
				return toBigDecimal( src );

		} else if( bigIntegerClass==null
			? ( bigIntegerClass=loadClass("java.math.BigInteger") ).equals( forType )
			: bigIntegerClass.equals( forType ) ){
			if( WidenBigIntegerTypeCache.cache.contains( type ) )
				return toBigInteger( src );

		} else if( doubleClass==null
			? ( doubleClass=loadClass("java.lang.Double") ).equals( forType )
			: doubleClass.equals( forType ) ){
			if( WidenDoubleTypeCache.cache.contains( type ) )
				return toDouble( src );

		} else if( floatClass==null
			? ( floatClass=loadClass("java.lang.Float") ).equals( forType )
			: floatClass.equals( forType ) ){
			if( WidenFloatTypeCache.cache.contains( type ) )
				return toFloat( src );

		} else if( longClass==null
			? ( longClass=loadClass("java.lang.Long") ).equals( forType )
			: longClass.equals( forType ) ){
			if( WidenLongTypeCache.cache.contains( type ) )
				return toLong( src );

		} else if( integerClass==null
			? ( integerClass=loadClass("java.lang.Integer") ).equals( forType )
			: integerClass.equals( forType ) ){
			if( WidenIntegerTypeCache.cache.contains( type ) )
				return toInteger( src );

		} else if( shortClass==null
			? ( shortClass =loadClass("java.lang.Short") ).equals( forType )
			: shortClass.equals( forType ) ){
			if( WidenShortTypeCache.cache.contains( type ) )
				return toShort( src );
		}

		// Reached when forType is not one of the seven supported targets, or when src's class is
		// not an allowed source for it. Both cases produce the same message.
		throw new IllegalArgumentException( "widening error. "+src+","+forType );
	}







	public static Character narrowCharacter( Byte src ){
		return toCharacter( src );
	}

	public static Character narrowCharacter( Short src ){
		return toCharacter( src );
	}

	public static Character narrowCharacter( Integer src ){
		return toCharacter( src );
	}

	public static Character narrowCharacter( Long src ){
		return toCharacter( src );
	}

	public static Character narrowCharacter( Float src ){
		return toCharacter( src );
	}

	public static Character narrowCharacter( Double src ){
		return toCharacter( src );
	}

	public static Character narrowCharacter( BigInteger src ){
		return toCharacter( src );
	}

	public static Character narrowCharacter( BigDecimal src ){
		return toCharacter( src );
	}

	public static Byte narrowByte( Character src ){
		return new Byte( (byte)src.charValue() );
	}

	public static Byte narrowByte( Short src ){
		return toByte( src );
	}

	public static Byte narrowByte( Integer src ){
		return toByte( src );
	}

	public static Byte narrowByte( Long src ){
		return toByte( src );
	}

	public static Byte narrowByte( Float src ){
		return toByte( src );
	}

	public static Byte narrowByte( Double src ){
		return toByte( src );
	}

	public static Byte narrowByte( BigInteger src ){
		return toByte( src );
	}

	public static Byte narrowByte( BigDecimal src ){
		return toByte( src );
	}

	public static Short narrowShort( Character src ){
		return new Short( (short)src.charValue() );
	}

	/**
	 * No range check is made, so the high bits are dropped: 70000 becomes 4464 (70000 - 65536).
	 * Call isNarrowShort first to detect loss.
	 */
	public static Short narrowShort( Integer src ){
		return toShort( src );
	}

	public static Short narrowShort( Long src ){
		return toShort( src );
	}

	public static Short narrowShort( Float src ){
		return toShort( src );
	}

	public static Short narrowShort( Double src ){
		return toShort( src );
	}

	public static Short narrowShort( BigInteger src ){
		return toShort( src );
	}

	public static Short narrowShort( BigDecimal src ){
		return toShort( src );
	}




	/**
	 * Truncates to the low 32 bits; 4294967301L (2^32 + 5) becomes 5. isNarrowInteger(Long) tells
	 * whether the value fits.
	 */
	public static Integer narrowInteger( Long src ){
		return toInteger( src );
	}

	public static Integer narrowInteger( Float src ){
		return toInteger( src );
	}

	public static Integer narrowInteger( Double src ){
		return toInteger( src );
	}

	public static Integer narrowInteger( BigInteger src ){
		return toInteger( src );
	}

	public static Integer narrowInteger( BigDecimal src ){
		return toInteger( src );
	}




	/**
	 * Follows Java's float-to-long rules through longValue: the fraction is dropped toward zero,
	 * NaN gives 0, and out-of-range values clamp to Long.MIN_VALUE or Long.MAX_VALUE.
	 */
	public static Long narrowLong( Float src ){
		return toLong( src );
	}

	public static Long narrowLong( Double src ){
		return toLong( src );
	}

	public static Long narrowLong( BigInteger src ){
		return toLong( src );
	}

	public static Long narrowLong( BigDecimal src ){
		return toLong( src );
	}






	public static Float narrowFloat( Double src ){
		return toFloat( src );
	}

	public static Float narrowFloat( BigInteger src ){
		return toFloat( src );
	}

	public static Float narrowFloat( BigDecimal src ){
		return toFloat( src );
	}




	public static Double narrowDouble( BigInteger src ){
		return toDouble( src );
	}

	public static Double narrowDouble( BigDecimal src ){
		return toDouble( src );
	}




	/**
	 * Drops the fraction toward zero, so 2.7 gives 2 and -2.7 gives -2.
	 */
	public static BigInteger narrowBigInteger( BigDecimal src ){
		return toBigInteger( src );
	}




	/**
	 * The narrowing counterpart of widenType, with the same exact-class matching and lazy loading.
	 * Each target's set lists only strictly wider types. A Character target is not supported, and
	 * converting a type to itself throws.
	 */
	public static Number narrowType( Number src, Class forType ) {
		final Class type =src.getClass();

		if( byteClass==null
			? ( byteClass=loadClass("java.lang.Byte") ).equals( forType )
			: byteClass.equals( forType ) ){
			if( NarrowByteTypeCache.cache.contains( type ) )
				return toByte( src );

		} else if( shortClass==null
			? ( shortClass=loadClass("java.lang.Short") ).equals( forType )
			: shortClass.equals( forType ) ){
			if( NarrowShortTypeCache.cache.contains( type ) )
				return toShort( src );

		} else if( integerClass==null
			? ( integerClass=loadClass("java.lang.Integer") ).equals( forType )
			: integerClass.equals( forType ) ){
			if( NarrowIntegerTypeCache.cache.contains( type ) )
				return toInteger( src );

		} else if( longClass==null
			? ( longClass =loadClass("java.lang.Long") ).equals( forType )
			: longClass.equals( forType ) ){
			if( NarrowLongTypeCache.cache.contains( type ) )
				return toLong( src );

		} else if( floatClass==null
			? ( floatClass=loadClass("java.lang.Float") ).equals( forType )
			: floatClass.equals( forType ) ){
			if( NarrowFloatTypeCache.cache.contains( type ) )
				return toFloat( src );

		} else if( doubleClass==null
			? ( doubleClass =loadClass("java.lang.Double") ).equals( forType )
			: doubleClass.equals( forType ) ){
			if( NarrowDoubleTypeCache.cache.contains( type ) )
				return toDouble( src );

		} else if( bigIntegerClass==null
			? ( bigIntegerClass =loadClass("java.math.BigInteger") ).equals( forType )
			: bigIntegerClass.equals( forType ) ){
			if( NarrowBigIntegerTypeCache.cache.contains( type ) )
				return toBigInteger( src );
		}

		// Also reached for the BigDecimal target, which has no branch because no type is
		// narrower-from to it here.
		throw new IllegalArgumentException( "narrowing error. "+src+","+forType );
	}




	/**
	 * The range is inclusive at both ends: 127 and -128 give true, 128 gives false.
	 */
	public static boolean isNarrowByte( Short src ){
		final int tgt =src.intValue();
		return Byte.MIN_VALUE<=tgt && tgt <=Byte.MAX_VALUE;
	}

	public static boolean isNarrowByte( Integer src ){
		final int tgt =src.intValue();
		return Byte.MIN_VALUE<=tgt && tgt<=Byte.MAX_VALUE;
	}

	public static boolean isNarrowShort( Integer src ){
		final int tgt =src.intValue();
		return Short.MIN_VALUE<=tgt && tgt<=Short.MAX_VALUE;
	}

	/**
	 * The int constants widen to long for the comparison, so a value such as 2^40 is correctly
	 * reported as out of range rather than wrapped.
	 */
	public static boolean isNarrowByte( Long src ){
		final long tgt =src.longValue();
		return Byte.MIN_VALUE<=tgt && tgt<=Byte.MAX_VALUE;
	}

	public static boolean isNarrowShort( Long src ){
		final long tgt =src.longValue();
		return Short.MIN_VALUE<=tgt && tgt<=Short.MAX_VALUE;
	}

	public static boolean isNarrowInteger( Long src ){
		final long tgt =src.longValue();
		return Integer.MIN_VALUE<=tgt && tgt<=Integer.MAX_VALUE;
	}

	/**
	 * compareTo returns a negative, zero or positive value, so >=0 against the minimum and <=0
	 * against the maximum together mean the value lies inside [-128, 127].
	 */
	public static boolean isNarrowByte( BigInteger src ){

		return src.compareTo( BYTE_MIN_VALUE )>=0  &&
			src.compareTo( BYTE_MAX_VALUE )<=0 ;
	}

	public static boolean isNarrowShort( BigInteger src ){

		return src.compareTo( SHORT_MIN_VALUE )>=0 &&
			src.compareTo( SHORT_MAX_VALUE )<=0;
	}

	public static boolean isNarrowInteger( BigInteger src ){

		return src.compareTo( INT_MIN_VALUE )>=0 &&
			src.compareTo( INT_MAX_VALUE )<=0;
	}

	public static boolean isNarrowLong( BigInteger src ){

		return src.compareTo( LONG_MIN_VALUE )>=0 &&
			src.compareTo( LONG_MAX_VALUE )<=0;
	}



	/**
	 * Codes returned by arithmetic that name the common type the operands were promoted to.
	 * Callers switch on them to pick the operation.
	 */
	public static final int TYPE_BIGDECIMAL	=0;
	public static final int TYPE_BIGINTEGER	=1;
	public static final int TYPE_DOUBLE	=2;
	public static final int TYPE_FLOAT	=3;
	public static final int TYPE_LONG	=4;
	public static final int TYPE_INTEGER	=5;

	/**
	 * Promotes arithmetic[0] and arithmetic[1] to one common type, writes the converted values
	 * back into the same array and returns the matching TYPE_ code. Elements after index 1 are
	 * ignored. Integer + Long gives two Longs and returns 4. Short + Byte gives two Integers and
	 * returns 5.
	 */
	public static int arithmetic( Number[] arithmetic ){
		if( arithmetic==null )
			throw new IllegalArgumentException( "widening error. arithmetic is null." );
		if( arithmetic.length<2 )
			throw new IllegalArgumentException( "widening error. arithmetic.length="+arithmetic.length );

		final Number n1 =arithmetic[0],
			n2 =arithmetic[1];

		// The checks run from widest to narrowest, so the first match sets the type. BigDecimal
		// wins over everything, including a BigInteger mixed with a Double or Float.
		if( isBigDecimalOperand( n1, n2 ) ){
			arithmetic[0] =toBigDecimal( n1 );
			arithmetic[1] =toBigDecimal( n2 );

			return TYPE_BIGDECIMAL;

		} else if( n1 instanceof BigInteger || n2 instanceof BigInteger ){
			arithmetic[0] =toBigInteger( n1 );
			arithmetic[1] =toBigInteger( n2 );

			return TYPE_BIGINTEGER;

		} else if( n1 instanceof Double || n2 instanceof Double ){
			arithmetic[0] =toDouble( n1 );
			arithmetic[1] =toDouble( n2 );

			return TYPE_DOUBLE;

		} else if( n1 instanceof Float || n2 instanceof Float ){
			arithmetic[0] =toFloat( n1 );
			arithmetic[1] =toFloat( n2 );

			return TYPE_FLOAT;

		} else if( n1 instanceof Long || n2 instanceof Long ){
			arithmetic[0] =toLong( n1 );
			arithmetic[1] =toLong( n2 );

			return TYPE_LONG;

		} else if( isIntegerOperand( n1, n2 ) ){
			arithmetic[0] =toInteger( n1 );
			arithmetic[1] =toInteger( n2 );

			return TYPE_INTEGER;
		}

		throw new IllegalArgumentException( "widening error. arithmetic= ["+n1+","+n2+"]" );
	}

	private static boolean isIntegerOperand( Number n1, Number n2 ){
		return isIntegerOperand( n1 )	&&
			isIntegerOperand( n2 );
	}

	private static boolean isIntegerOperand( Number n ){
		return n instanceof Integer	||
			n instanceof Short	||
			n instanceof Byte;
	}

	/**
	 * && binds tighter than ||, so this reads as: either operand is BigDecimal, or one operand is
	 * BigInteger and the other is Double or Float. BigDecimal is the only type that holds both a
	 * huge integer and a fraction; BigInteger 10 with Double 0.5 yields BigDecimal 10 and 0.5.
	 */
	private static boolean isBigDecimalOperand( Number n1, Number n2 ){
		return n1 instanceof BigDecimal	||
			n2 instanceof BigDecimal ||

			n1 instanceof BigInteger &&
			( n2 instanceof Double || n2 instanceof Float ) ||

			n2 instanceof BigInteger &&
			( n1 instanceof Double || n1 instanceof Float );
	}






	/**
	 * The value goes through intValue first, so fractions are truncated and wide values keep their
	 * low bits before the char cast takes the low 16.
	 */
	private static Character toCharacter( Number src ){
		return new Character( (char)src.intValue() );
	}

	/**
	 * An existing Byte is returned as the same object. Otherwise byteValue applies Java's
	 * narrowing; a Double of 300.0 becomes 300 and then 44.
	 */
	private static Byte toByte( Number src ){
		return src instanceof Byte
			? (Byte)src
			: new Byte( src.byteValue() );
	}

	private static Short toShort( Number src ){
		return src instanceof Short
			? (Short)src
			: new Short( src.shortValue() );
	}

	private static Integer toInteger( Number src ){
		return src instanceof Integer
			? (Integer)src
			: new Integer( src.intValue() );
	}

	private static Long toLong( Number src ){
		return src instanceof Long
			? (Long)src
			: new Long( src.longValue() );
	}

	private static Float toFloat( Number src ){
		return src instanceof Float
			? (Float)src
			: new Float( src.floatValue() );
	}

	private static Double toDouble( Number src ){
		return src instanceof Double
			? (Double)src
			: new Double( src.doubleValue() );
	}

	/**
	 * Non-BigInteger values go through toBigDecimal and then drop any fraction, so Double 3.9
	 * becomes 3. A NaN or infinite Double or Float makes the BigDecimal constructor throw
	 * NumberFormatException.
	 */
	private static BigInteger toBigInteger( Number src ){
		return src instanceof BigInteger
			? (BigInteger)src
			: toBigDecimal( src ).toBigInteger();
	}

	/**
	 * Building from toString uses the value's shortest decimal text, so Float 0.1f becomes exactly
	 * 0.1. Building from the double would instead give the long binary expansion.
	 */
	private static BigDecimal toBigDecimal( Number src ){
		if( src instanceof BigDecimal )
			return (BigDecimal)src;

		// A BigInteger's toString is plain decimal digits, but converting it directly keeps it an
		// integer with scale 0.
		if( src instanceof BigInteger )
			return new BigDecimal( (BigInteger)src );

		return new BigDecimal( src.toString() );
	}




	// class references, resolved lazily on first use
	static Class byteClass;
	/**
	 * Each field is set by whichever first needs it, either a ternary in widenType or narrowType,
	 * or a holder's static initialiser. After that they are only read.
	 */
	static Class shortClass;
	static Class integerClass;
	static Class longClass;
	static Class floatClass;
	static Class doubleClass;
	static Class bigIntegerClass;
	static Class bigDecimalClass;


	/**
	 * Wraps the checked ClassNotFoundException in an unchecked error with the original as its
	 * cause. This lets the loads appear inside ternaries and static field initialisers, which
	 * cannot handle checked exceptions.
	 */
	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause( ex );
		}
	}






	/**
	 * A lazy holder: the JVM runs this initialiser on the first read of cache, and the resulting
	 * set is read-only. It holds every source type listed as widening to BigDecimal, meaning all
	 * boxed integer and floating types plus BigInteger.
	 */
	private static class WidenBigDecimalTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection(
				new HashSet( Arrays.asList(
					new Class[]{
						byteClass	==null ? byteClass	=loadClass("java.lang.Byte")
						: byteClass,

						shortClass	==null ? shortClass	=loadClass("java.lang.Short")
						: shortClass,

						integerClass	==null ? integerClass	=loadClass("java.lang.Integer")
						: integerClass,

						longClass	==null ? longClass	=loadClass("java.lang.Long")
						: longClass,

						floatClass	==null ? floatClass	=loadClass("java.lang.Float")
						: floatClass,

						doubleClass	==null ? doubleClass	=loadClass("java.lang.Double")
						: doubleClass,

						bigIntegerClass	==null ? bigIntegerClass =loadClass("java.math.BigInteger")
						: bigIntegerClass
					})));
	}

	/**
	 * Only the integral types are listed, so widenType rejects Float and Double for a BigInteger
	 * target instead of silently dropping a fraction.
	 */
	private static class WidenBigIntegerTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						byteClass	==null ? byteClass	=loadClass("java.lang.Byte")
						: byteClass,

						shortClass	==null ? shortClass	=loadClass("java.lang.Short")
						: shortClass,

						integerClass	==null ? integerClass	=loadClass("java.lang.Integer" )
						: integerClass,

						longClass	==null ? longClass	=loadClass("java.lang.Long")
						: longClass
					})));
	}

	/**
	 * Both the integral types and Float widen to Double.
	 */
	private static class WidenDoubleTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						byteClass	==null ? byteClass	=loadClass("java.lang.Byte")
						: byteClass,

						shortClass	==null ? shortClass	=loadClass("java.lang.Short")
						: shortClass,

						integerClass	==null ? integerClass	=loadClass("java.lang.Integer")
						: integerClass,

						longClass	==null ? longClass	=loadClass("java.lang.Long")
						: longClass,

						floatClass	==null ? floatClass	=loadClass("java.lang.Float")
						: floatClass
					})));
	}

	/**
	 * Only integral types are listed, including Long even though a float cannot hold every long
	 * exactly; 2^24 + 1 is the first int that rounds.
	 */
	private static class WidenFloatTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						byteClass	==null ? byteClass	=loadClass("java.lang.Byte")
						: byteClass,

						shortClass	==null ? shortClass	=loadClass("java.lang.Short")
						: shortClass,

						integerClass	==null ? integerClass	=loadClass("java.lang.Integer")
						: integerClass,

						longClass	==null ? longClass	=loadClass("java.lang.Long")
						: longClass
					})));
	}

	/**
	 * Byte, Short and Integer widen to Long.
	 */
	private static class WidenLongTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						byteClass	==null ? byteClass	=loadClass("java.lang.Byte")
						: byteClass,

						shortClass	==null ? shortClass	=loadClass("java.lang.Short")
						: shortClass,

						integerClass	==null ? integerClass	=loadClass("java.lang.Integer")
						: integerClass
					})));
	}

	/**
	 * Byte and Short widen to Integer.
	 */
	private static class WidenIntegerTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						byteClass	==null ? byteClass	=loadClass("java.lang.Byte" )
						: byteClass,

						shortClass	==null ? shortClass	=loadClass("java.lang.Short")
						: shortClass
					})));
	}

	/**
	 * A one-element immutable set, because only Byte widens to Short.
	 */
	private static class WidenShortTypeCache{
		static final Collection cache = Collections.singleton( 
			byteClass==null ? byteClass=loadClass("java.lang.Byte") : byteClass );
	}





	/**
	 * BigDecimal is the only source accepted for narrowing to BigInteger, and its fraction is
	 * dropped by toBigInteger.
	 */
	private static class NarrowBigIntegerTypeCache{
		static final Collection cache = Collections.singleton( 
			bigDecimalClass==null ? bigDecimalClass=loadClass("java.math.BigDecimal") : bigDecimalClass );
	}

	/**
	 * Both arbitrary-precision types may narrow to Double, and may lose precision or become
	 * infinite when large.
	 */
	private static class NarrowDoubleTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						bigDecimalClass	==null ? bigDecimalClass	=loadClass("java.math.BigDecimal")
						: bigDecimalClass,

						bigIntegerClass	==null ? bigIntegerClass	=loadClass("java.math.BigInteger")
						: bigIntegerClass
					})));
	}

	/**
	 * Adds Double to the sources accepted for a Float target.
	 */
	private static class NarrowFloatTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						bigDecimalClass	==null ? bigDecimalClass	=loadClass("java.math.BigDecimal")
						: bigDecimalClass,

						bigIntegerClass	==null ? bigIntegerClass	=loadClass("java.math.BigInteger")
						: bigIntegerClass,

						doubleClass	==null ? doubleClass	=loadClass("java.lang.Double")
						: doubleClass
					})));
	}

	/**
	 * Every type wider than long, floating types included, narrows to Long, with the truncation
	 * and clamping rules of longValue.
	 */
	private static class NarrowLongTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						bigDecimalClass	==null ? bigDecimalClass	=loadClass("java.math.BigDecimal")
						: bigDecimalClass,

						bigIntegerClass	==null ? bigIntegerClass	=loadClass("java.math.BigInteger")
						: bigIntegerClass,

						doubleClass	==null ? doubleClass	=loadClass("java.lang.Double")
						: doubleClass,

						floatClass	==null ? floatClass =loadClass("java.lang.Float")
						: floatClass
					})));
	}

	/**
	 * Long joins the floating and big types as sources for an Integer target. Values are converted
	 * without any range check.
	 */
	private static class NarrowIntegerTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						bigDecimalClass	==null ? bigDecimalClass	=loadClass("java.math.BigDecimal" )
						: bigDecimalClass,

						bigIntegerClass	==null ? bigIntegerClass	=loadClass("java.math.BigInteger")
						: bigIntegerClass,

						doubleClass	==null ? doubleClass	=loadClass("java.lang.Double")
						: doubleClass,

						floatClass	==null ? floatClass	=loadClass("java.lang.Float")
						: floatClass,

						longClass	==null ? longClass	=loadClass("java.lang.Long")
						: longClass
					})));
	}

	/**
	 * Integer is added to the Long-target sources, so each narrower target accepts one more source
	 * type.
	 */
	private static class NarrowShortTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						bigDecimalClass	==null ? bigDecimalClass	=loadClass("java.math.BigDecimal")
						: bigDecimalClass,

						bigIntegerClass	==null ? bigIntegerClass	=loadClass("java.math.BigInteger")
						: bigIntegerClass,

						doubleClass	==null ? doubleClass=loadClass("java.lang.Double")
						: doubleClass,

						floatClass	==null ? floatClass=loadClass("java.lang.Float")
						: floatClass,

						longClass	==null ? longClass	=loadClass("java.lang.Long")
						: longClass,

						integerClass	==null ? integerClass=loadClass("java.lang.Integer")
						: integerClass
					})));
	}

	/**
	 * The widest source list: every boxed numeric type from Short upward narrows to Byte, keeping
	 * only the low 8 bits of integral values.
	 */
	private static class NarrowByteTypeCache{
		static final Collection cache =
			Collections.unmodifiableCollection( 
				new HashSet( Arrays.asList(
					new Class[]{
						bigDecimalClass	==null ? bigDecimalClass=loadClass("java.math.BigDecimal")
						: bigDecimalClass,

						bigIntegerClass	==null ? bigIntegerClass=loadClass("java.math.BigInteger")
						: bigIntegerClass,

						doubleClass	==null ? doubleClass	=loadClass("java.lang.Double")
						: doubleClass,

						floatClass	==null ? floatClass =loadClass("java.lang.Float")
						: floatClass,

						longClass	==null ? longClass	=loadClass("java.lang.Long")
						: longClass,

						integerClass	==null ? integerClass	=loadClass("java.lang.Integer" )
						: integerClass,

						shortClass	==null ? shortClass	=loadClass("java.lang.Short")
						: shortClass
					})));
	}
}
