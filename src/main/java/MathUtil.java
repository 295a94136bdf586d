/**
 * Integer fixed-point arithmetic with 12 fraction bits, for CLDC code. Any value up to 524,287
 * fits as fixed point, so every squared distance on a 240x320 screen (0 to 160,000) does.
 */
public final class MathUtil
{

	private static final int FRACTION_BITS = 12;

	public static int toFixed(int n)
	{
		return n << FRACTION_BITS;
	}

	/**
	 * Truncates toward minus infinity; 2.9 in fixed point gives 2.
	 */
	public static int toInt(int fixed)
	{
		return fixed >> FRACTION_BITS;
	}

	/**
	 * The square root of a non-negative fixed-point value, rounded down to the last fraction bit,
	 * so toInt(sqrt(toFixed(n))) is the integer square root of n. It takes the root of fixed *
	 * 2^12 one bit pair at a time, in a long so the shift cannot overflow.
	 */
	public static int sqrt(int fixed)
	{
		long rest = (long) fixed << FRACTION_BITS;
		long root = 0;
		long bit = 1L << 62;

		while ( bit > rest )
			bit >>= 2;

		while ( bit != 0 )
		{
			if ( rest >= root + bit )
			{
				rest -= root + bit;
				root = (root >> 1) + bit;
			}
			else
				root >>= 1;
			bit >>= 2;
		}
		return (int) root;
	}

}
