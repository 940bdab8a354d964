/*
 * Fixed-size FIFO queue of ints: push writes at head and pop reads at tail, both wrapping to 0 at
 * the end of buf. Only count tells empty from full, since head equals tail in both cases.
 */
package unnamed;

public final class IntRingBuffer
{
	private int[] buf;
	
	private int head;
	private int tail;
	
	private int count;
	
	public IntRingBuffer(int capacity)
	{
		// A non-positive capacity falls back to 16.
		if (capacity <= 0)
		{
			capacity = 16;
		}
		
		buf = new int[capacity];
		clear();
	}
	
	public final void clear()
	{
		count = 0;
		head = 0;
		tail = 0;
	}
	
	public final int pop()
	{
		synchronized (buf)
		{
			// An empty buffer returns 0, which callers cannot tell apart from a stored 0.
			if (count <= 0)
			{
				return 0;
			}
			
			int value = buf[tail++];
			
			if (tail >= buf.length)
			{
				tail = 0;
			}
			
			count--;
			return value;
		}
	}
	
	public final boolean push(int value)
	{
		synchronized (buf)
		{
			// When full, the value is dropped and false returned; nothing is overwritten.
			if (count >= buf.length)
			{
				return false;
			}
			
			buf[head++] = value;
			
			if (head >= buf.length)
			{
				head = 0;
			}
			
			count++;
			return true;
		}
	}
}
