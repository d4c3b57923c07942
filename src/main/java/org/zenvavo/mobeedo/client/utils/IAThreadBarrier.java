/*
 * Blocks a waiting thread until a set number of finishedThread calls arrive; both methods lock the
 * same threshold object, so waitForThreads rechecks the count after each notifyAll.
 */
package org.zenvavo.mobeedo.client.utils;

public class IAThreadBarrier
{
  protected int nFinished = 0;  
  protected Integer nThreshold;
  
  public IAThreadBarrier( int nThreshold )
  {
    this.nThreshold = nThreshold;
  }
  
  public void finishedThread()
  {
    synchronized ( nThreshold )
    {
      nFinished++;
      nThreshold.notifyAll();
    }
  }

  public void waitForThreads() throws InterruptedException
  {
    synchronized ( nThreshold )
    {
      while( nThreshold > nFinished )
      {
        nThreshold.wait();  
      }      
    }
  }
}
