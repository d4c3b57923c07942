/*
 * Delivers monitoring data to onProcessingData in one of three modes chosen by setMode: directly
 * on the caller's thread, on a new thread per call, or through a ring buffer drained by one
 * consumer thread.
 */
package org.zenvavo.remoting.server.aop.processing;

import org.zenvavo.remoting.utils.IARingbuffer;

public abstract class IAAbstractProcessing implements IAProcessingInterface, Runnable {

	public final static int MODE_SYNC = 0;
	public final static int MODE_ASYNC = 1;
	public final static int MODE_PRODUCER_CONSUMER = 2;

	public final static int BUFFER_SIZE = 1000;

	protected IARingbuffer ringBuffer;
	protected Thread threadConsumer;
	protected int nMode = MODE_SYNC;
	protected int nBufferSize = BUFFER_SIZE;

	public void setMode(int nMode)
	{
		this.nMode = nMode;
	}

	public void setProducerBufferSize(int nBufferSize)
	{
		this.nBufferSize = nBufferSize;
	}

	/**
	 * Only producer-consumer mode needs this, and in that mode it must run before the first
	 * onProcessing, since the buffer and the consumer thread are created here.
	 */
	public void init()
	{
		if (nMode == MODE_PRODUCER_CONSUMER)
		{
			ringBuffer = new IARingbuffer(nBufferSize);
			threadConsumer = new Thread(this);
			threadConsumer.start();
		}
	}

	/* (non-Javadoc)
	 * @see org.zenvavo.remoting.server.aop.processing.IAProcessingInterface#onProcessing(java.lang.Object[])
	 */
	@Override
	public void onProcessing(Object... arrayParameter)
	{
		/*
		 * Distinguish pipelining operation mode
		 */
		switch (nMode) {
		case MODE_SYNC:
			onProcessingData(arrayParameter);
			break;
		case MODE_ASYNC:
			onProcessingAsync(arrayParameter);
			break;
		case MODE_PRODUCER_CONSUMER:
			synchronized(ringBuffer)
			{
				if (ringBuffer.pushData(arrayParameter) == false)
					onProcessingData(arrayParameter);
				ringBuffer.notifyAll();
			}
			break;
		// Any other mode value drops the data.
		default:
			break;

		}
	}

	public void onProcessingAsync(final Object... arrayParameter)
	{
		(new Thread(new Runnable() {
			@Override
			public void run() {
				onProcessingData(arrayParameter);
			}
		})).start();
	}

	@Override
	public void run() {
		// The consumer holds the lock while processing, so producers wait during each item; wait
		// releases the lock while the buffer is empty.
		synchronized(ringBuffer)
		{
			for(;;)
			{
				try {
					if (ringBuffer.isEmpty() == true)
					{
						ringBuffer.wait();
					}
					onProcessingData((Object[])ringBuffer.popData());
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This method depends of the monitoring processing and can be overriden.
	 * @param arrayParameter Array of Processing Parameters
	 */
	public abstract void onProcessingData(Object... arrayParameter);

}
