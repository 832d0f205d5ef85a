/*
 * Turns one raw reading into an integer graph score using one of three piecewise-linear scales,
 * chosen by the index passed in. Each scale has four bands, and each band spans 25 points. The
 * class keeps no state, so one instance can be reused for any number of calls.
 */
package com.dratavo.cdp.hair.handler;

public class CalculateValue
{


  public CalculateValue()
  {
  }
  
  /**
   * Cases 0 and 1 give lower scores for higher readings, while cases 2 and 3 share a rising scale.
   * A reading at or below a scale's lowest bound, or any other index, leaves score at 0. Each
   * band's part is cut to an int before its offset is added. For example, case 0 with 100 gives 25
   * - 250/29 = 16.38, cut to 16, plus 25 = 41.
   */
  public int onCalculateforGraph(int which, float lifeData)
  {
    float score = 0;
    switch (which)
    {
      case 0:
        if (lifeData > 120)
        {
          score = (int) (25 - ((lifeData - 120) * 25) / 30);
        }
        else if (lifeData > 90)
        {
          score = (int) (25 - ((lifeData - 90) * 25) / 29) + 25;
        }
        else if (lifeData > 71)
        {
          score = (int) (25 - ((lifeData - 71) * 25) / 18) + 50;
        }
        else if (lifeData > 0)
        {
          score = (int) (25 - ((lifeData - 0) * 25) / 70) + 75;
        }
        break;

      case 1:
        if (lifeData > 0.075)
        {
          score = (int) (25.0 - ((lifeData - 0.075) * 25) / 0.02500000000000001);
        }
        else if (lifeData > 0.06)
        {
          score = (int) (25.0 - ((lifeData - 0.06) * 25) / 0.013999999999999999) + 25;
        }
        else if (lifeData > 0.05)
        {
          score = (int) (25.0 - ((lifeData - 0.05) * 25) / 0.008999999999999994) + 50;
        }
        else if (lifeData > 0.0F)
        {
          score = (int) (25.0 - ((lifeData - 0.0F) * 25) / 0.049) + 75;
        }
        break;

      case 2:
      case 3:
        if (lifeData > 51)
        {
          score = (int) (((lifeData - 51) * 25) / 49) + 75;
        }
        else if (lifeData > 31)
        {
          score = (int) (((lifeData - 31) * 25) / 19) + 50;
        }
        else if (lifeData > 15)
        {
          score = (int) (((lifeData - 15) * 25) / 15) + 25;
        }
        else if (lifeData > 1)
        {
          score = (int) (((lifeData - 1) * 25) / 13);
        }
        break;
      default:
    }


    return (int) score;
  }



}
