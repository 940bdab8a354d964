/*
 * Plays a packed event list one tick per step. Each record is four ints: a header whose low 16
 * bits are the delay to the next batch and whose signed high 16 bits are a jump target record,
 * negative meaning the next record, then three payload ints copied into buffer. step returns true
 * when a new batch lands, or once after trigger to re-deliver the current one.
 */
package unnamed;

public final class Sequencer
{
	public int time;
	public int nextTime;
	public int pos;
	public boolean pending;
	
	public int[] data;
	public int[] buffer;
	
	public boolean lastFrame;
	public boolean finished;
	
	public Sequencer(int[] data)
	{
		this.data = data;
	}
	
	public final boolean step()
	{
		time++;
		lastFrame = false;
		
		if (buffer != null && pending && time < nextTime)
		{
			pending = false;
			return true;
		}
		
		if (time >= nextTime)
		{
			finished = false;
			
			int count = 0;
			int[] entries = new int[30];
			
			// A header of 0x00020005 sets nextTime five ticks ahead, then jumps to record 2 at
			// data[8].
			nextTime = time + (data[pos] & 0xFFFF);
			
			// Collect up to 10 entries that start on the same tick
			do
			{
				entries[count * 3] = data[pos + 1];
				entries[count * 3 + 1] = data[pos + 2];
				entries[count * 3 + 2] = data[pos + 3];
				count++;
				
				int next;
				
				if ((next = data[pos] >> 16) < 0)
				{
					pos += 4;
					
				}
				else
				{
					pos = next << 2;
				}
				
			}
			while (pos < data.length
					&& (data[pos] & 0xFFFF) == 0 && count < 10);
			
			buffer = new int[3 * count];
			System.arraycopy(entries, 0, buffer, 0, buffer.length);
			
			// Wrapping to record 0 sets finished, so lastFrame can flag the tick before the next
			// batch.
			if (pos >= data.length)
			{
				finished = true;
				pos = 0;
			}
			
			return true;
		}
		
		if (time == nextTime - 1 && finished)
		{
			lastFrame = true;
		}
		
		return false;
	}
	
	public final void trigger()
	{
		pending = true;
	}
}
