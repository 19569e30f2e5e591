/*
 * Static helpers shared by the viewer. They wait for images to load and copy their pixels. They
 * turn separated strings into colours, rectangles, sizes, points, fonts and view angles, using
 * zero or other defaults when a field can't be read. They resolve URLs against stored document and
 * code bases, stop threads by polling, split token lists into a Vector, and count instances under
 * the class lock. Literal strings are passed through decodeString before use.
 */
package com.ixnelix.tw;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public final class ImageUtils
{
	public static final double EPSILON = 0.000001;
  /**
   * Both counters are changed and read only through the synchronized methods below. activeCount
   * goes up and down, while totalCount only grows.
   */
  private static volatile int activeCount = 0;
  private static volatile int totalCount = 0;

  /**
   * Acts as the image observer for the size queries and as the component a MediaTracker needs in
   * waitForImage.
   */
  public static final Component placeholderComponent = new BaseComponent();

	public static TWViewer viewer = null;
	public static URL documentBase = null;
	public static URL codeBase = null;

  public synchronized static void incrementCounters()
  {
    activeCount++;
    totalCount++;
  }

  public synchronized static void decrementActiveCount()
  {
    activeCount--;
  }

  public synchronized static int getActiveCount()
  {
    return activeCount;
  }

  public synchronized static int getTotalCount()
  {
    return totalCount;
  }

	/**
	 * Blocks until the image has finished loading, failed or been aborted, tracking it under ID 0.
	 * An interruption or other exception is printed and the wait ends early. The image is then
	 * removed from the tracker either way.
	 */
	public static void waitForImage(Image theImage) {
		if (theImage == null)
			return;
		MediaTracker aTracker = new MediaTracker(placeholderComponent);
		aTracker.addImage(theImage, 0);
		try {
			aTracker.waitForID(0);
		}
		catch (Exception x) {
			x.printStackTrace();
		}
		aTracker.removeImage(theImage, 0);
	}

	/**
	 * Returns the image as a row-major int array with one pixel per entry. It returns null for a
	 * null image, for an image whose size is not yet known, or when grabbing throws.
	 */
	public static int[] grabPixels(Image imageToGrab) {
		if (imageToGrab == null)
			return null;

		int width, height;

		width = imageToGrab.getWidth(placeholderComponent);
		height = imageToGrab.getHeight(placeholderComponent);

		// getWidth and getHeight report -1 while the size is still unknown, so callers should wait
		// for the image first, for example with waitForImage.
		if (width <= 0 || height <= 0)
			return null;


		// Pixel (x, y) is stored at y * width + x. A 4 x 3 image has 12 entries, and pixel (1, 2)
		// sits at index 9.
		int[] pixels = new int[width * height];

		// a PixelGrabber copies the image's pixels into the array

		PixelGrabber grabber = new PixelGrabber(
			imageToGrab, 0, 0, // x and y of the region
			width, height,              // width and height of the region
			pixels, 0, width);     // buffer, offset and scan size

		try
		{
			grabber.grabPixels();
		}
		catch (Exception e)
		{
			pixels = null;
		}

		return pixels;
	}

  /**
   * Raises each too-small field of the given Dimension in place, so the caller's object changes
   * and nothing is returned.
   */
  public static void ensureMinimumSize(Dimension theSize,
                                        int theMinWidth,
                                        int theMinHeight)
  {
    if (theSize.width < theMinWidth)
      theSize.width = theMinWidth;
    if (theSize.height < theMinHeight)
      theSize.height = theMinHeight;
  }

  /**
   * Reads red, green and blue from a separated string. A field that fails to parse stops the
   * parse, keeping the fields already read and zero for the rest. Values outside 0 to 255 make the
   * Color constructor throw, because it sits outside the try.
   */
  public static Color parseColor(String theColorString)
  {
    int aRed = 0, aGreen = 0, aBlue = 0;

    try
    {
      int aSeparator = 0;

      if (theColorString != null)
      {
        aSeparator = theColorString.indexOf("");
        // A field is taken only when its separator is found after the first character. Otherwise
        // that field stays 0 and the next search runs on the unchanged string.
        if (aSeparator > 0)
        {
          aRed = Integer.valueOf(theColorString.substring(0, aSeparator).trim()).intValue();
          theColorString = theColorString.substring(aSeparator + 1);
        }

        aSeparator = theColorString.indexOf("");
        if (aSeparator > 0)
        {
          aGreen = Integer.valueOf(theColorString.substring(0, aSeparator).trim()).intValue();
          aBlue = Integer.valueOf(theColorString.substring(aSeparator + 1).trim()).intValue();
        }
      }
    }
    catch (Exception ignored) {}

    return new Color(aRed, aGreen, aBlue);
  }

  /**
   * Same scheme as parseColor with four fields (x, y, width, height). Missing or unreadable fields
   * stay 0.
   */
  public static Rectangle parseRectangle(String theRectString)
  {
    int aStartX = 0, aStartY = 0, aWidth = 0, aHeight = 0;

    try
    {
      int aSeparator = 0;

      if (theRectString != null)
      {
        aSeparator = theRectString.indexOf("");
        if (aSeparator > 0)
        {
          aStartX = Integer.valueOf(theRectString.substring(0, aSeparator).trim()).intValue();
          theRectString = theRectString.substring(aSeparator + 1);
        }

        aSeparator = theRectString.indexOf("");
        if (aSeparator > 0)
        {
          aStartY = Integer.valueOf(theRectString.substring(0, aSeparator).trim()).intValue();
          theRectString = theRectString.substring(aSeparator + 1);
        }

        aSeparator = theRectString.indexOf("");
        if (aSeparator > 0)
        {
          aWidth = Integer.valueOf(theRectString.substring(0, aSeparator).trim()).intValue();
          aHeight = Integer.valueOf(theRectString.substring(aSeparator + 1).trim()).intValue();
        }
      }
    }
    catch (Exception ignored) {}

    return new Rectangle(aStartX, aStartY, aWidth, aHeight);
  }

  /**
   * Two fields, width and height, both 0 unless a separator is found after the first character and
   * both numbers parse.
   */
  public static Dimension parseDimension(String theDimensionString)
  {
    int aWidth = 0, aHeight = 0;

    try
    {
      int aSeparator = 0;

      if (theDimensionString != null)
      {
        aSeparator = theDimensionString.indexOf("");
        if (aSeparator > 0)
        {
          aWidth = Integer.valueOf(theDimensionString.substring(0, aSeparator).trim()).intValue();
          aHeight = Integer.valueOf(theDimensionString.substring(aSeparator + 1).trim()).intValue();
        }
      }
    }
    catch (Exception ignored) {}

    return new Dimension(aWidth, aHeight);
  }

  /**
   * Two fields, x and y, with the same zero defaults as parseDimension.
   */
  public static Point parsePoint(String thePointString)
  {
    int aStartX = 0, aStartY = 0;

    try
    {
      int aSeparator = 0;

      if (thePointString != null)
      {
        aSeparator = thePointString.indexOf("");
        if (aSeparator > 0)
        {
          aStartX = Integer.valueOf(thePointString.substring(0, aSeparator).trim()).intValue();
          aStartY = Integer.valueOf(thePointString.substring(aSeparator + 1).trim()).intValue();
        }
      }
    }
    catch (Exception ignored) {}

    return new Point(aStartX, aStartY);
  }

  /**
   * Returns 0 for a null or non-numeric string, since both raise NumberFormatException.
   */
  public static int parseInt(String theIntString)
  {
    int anIntValue = 0;

    try
    {
      anIntValue = Integer.valueOf(theIntString).intValue();
    }
    catch (NumberFormatException ignored) {}

    return anIntValue;
  }

  /**
   * Returns -1 on any parse failure, so an input of "-1" can't be told apart from bad input.
   */
  public static Integer parseInteger(String theIntegerString)
  {
    Integer anInteger;

    try
    {
      anInteger = new Integer(theIntegerString);
    }
    catch (Exception ignored)
    {
      anInteger = new Integer(-1);
    }

    return anInteger;
  }

	/**
	 * Compares against a decoded literal, ignoring case. A null argument throws inside the try, so
	 * the result then stays true.
	 */
	public static boolean isTrueString(String theStringValue)
	{
		boolean ret = true;
		try
		{
			if (theStringValue.equalsIgnoreCase(decodeString("")))
				ret = true;
			else
				ret = false;
		}
		catch (Exception ignored) {}

		return ret;
	}

  public static void setDocumentBase(URL theDocumentBase)
  {
    documentBase = theDocumentBase;
  }

  public static void setCodeBase(URL theCodeBase)
  {
    codeBase = theCodeBase;
  }

  /**
   * Returns null if either argument is null. A spec that can't form a URL falls back to the base
   * itself.
   */
  public static URL resolveUrl(URL theRelativeBase, String theDocument)
  {
    if (theRelativeBase == null || theDocument == null)
      return null;


    try
    {
      return new URL(theRelativeBase, theDocument);
    }
    catch (MalformedURLException ex)
    {
      return theRelativeBase;
    }
  }

  /**
   * Defaults are a decoded family name, a plain style and size 10. The string holds family, style
   * and size in that order. A style matching none of the three decoded names stays plain, and a
   * size that fails to parse keeps the default while the family and style already read are kept.
   */
  public static Font parseFont(String theFontString)
  {
    String aFontFamily = decodeString("");
    String aStyle = decodeString("");
    int aStyleValue = Font.PLAIN;
    int aSize = 10;
    int aSeparator = 0;

    if (theFontString != null)
    {
      try
      {
        aSeparator = theFontString.indexOf("");
        if (aSeparator > 0)
        {
          aFontFamily = theFontString.substring(0, aSeparator).trim();
          theFontString = theFontString.substring(aSeparator + 1);
        }

        aSeparator = theFontString.indexOf("");
        if (aSeparator > 0)
        {
          aStyle = theFontString.substring(0, aSeparator).trim();

          if (aStyle.equalsIgnoreCase(decodeString("")))
            aStyleValue = Font.ITALIC;
          else if (aStyle.equalsIgnoreCase(decodeString("")))
            aStyleValue = Font.BOLD;
          else if (aStyle.equalsIgnoreCase(decodeString("")))
            aStyleValue = Font.BOLD | Font.ITALIC;

          aSize = Integer.valueOf(theFontString.substring(aSeparator + 1).trim()).intValue();
        }
      }
      catch (Exception ignored) {}
    }

    return new Font(aFontFamily, aStyleValue, aSize);
  }

  public static Vector parseList(String theString)
  {
    return new Vector();
  }

	/**
	 * Resolves against documentBase, which must be set earlier through setDocumentBase. A null or
	 * empty document gives null, and a malformed one falls back to documentBase.
	 */
	public static URL resolveDocumentUrl(String theDocument)
	{
		if (theDocument == null || theDocument.equals(""))
			return null;

		try
		{
			return new URL(documentBase, theDocument);
		}
		catch (MalformedURLException ex)
		{
			return documentBase;
		}
	}

	/**
	 * Three separated integers become the ViewAngles fields, each 0 when absent or unreadable, as
	 * in parseRectangle.
	 */
	public static ViewAngles parseViewRegion(String thePointString)
	{
		int aStartX = 0, aStartY = 0, aStartZ = 0;

		try
		{
			int aSeparator = 0;

			if (thePointString != null)
			{
				aSeparator = thePointString.indexOf("");
				if (aSeparator > 0)
				{
					aStartX = Integer.valueOf(thePointString.substring(0, aSeparator).trim()).intValue();
					thePointString = thePointString.substring(aSeparator + 1);
				}

				aSeparator = thePointString.indexOf("");
				if (aSeparator > 0)
				{
					aStartY = Integer.valueOf(thePointString.substring(0, aSeparator).trim()).intValue();
					aStartZ = Integer.valueOf(thePointString.substring(aSeparator + 1).trim()).intValue();
				}
			}
		}
		catch (Exception ignored) {}

		return new ViewAngles(aStartX, aStartY, aStartZ);
	}

	/**
	 * Polls isAlive every delay milliseconds and returns as soon as the thread has ended. For
	 * example, with maxTries 3 and delay 100 it sleeps three times, about 300 ms, then on the
	 * fourth check interrupts the thread and returns. The counter is already past maxTries at that
	 * point, so a SecurityException also leads straight to the return.
	 */
	public static void stopThread(Thread thread, String theNotificationKey, int delay, int maxTries)
	{
		int theNumberOfTries = 0;
		while (thread.isAlive())
		{
			if (theNumberOfTries++ >= maxTries)
			{
				try
				{
					thread.interrupt();
					return;
				}
				catch (SecurityException ignored)
				{
					if (theNumberOfTries >= maxTries + 1)
						return;
				}
			}

			try
			{
				Thread.sleep(delay);
			}
			catch (Exception ignored) {}
		}
	}

  /**
   * Copies the string one character at a time, putting a decoded replacement in place of each
   * space. A null argument throws.
   */
  public static String encodeSpaces(String theString)
  {
    String anEncodedString = "";
    String aSingleChar = "";

    for (int i = 0; i < theString.length(); i++)
    {
      aSingleChar = theString.substring(i, i + 1);

      if (aSingleChar.equals(" "))
        anEncodedString += decodeString("");
      else
        anEncodedString += aSingleChar;
    }

    return anEncodedString;
  }

  public static void sleep(long timeInMillis)
  {
    try
    {
      Thread.sleep(timeInMillis);
    }
    catch (Exception ignored) {}
  }

  /**
   * Clears the static viewer reference so the viewer can be collected.
   */
  public static void destroy()
  {
    viewer = null;
  }

  /**
   * Runs pending finalizers first so the objects they release can be reclaimed by the collection
   * requested next. Both calls are only requests to the JVM.
   */
  public static void collectGarbage()
  {
    System.runFinalization();
    System.gc();
  }

  /**
   * Clears the table, then returns the trimmed text before the first separator and fills the table
   * from the rest. With a null table nothing is read and "" is returned. Blank input leaves the
   * table empty and returns "", and input with no separator returns the whole trimmed string with
   * the table empty.
   */
  public static String parseTokens(String pairedTokens, Vector table)
  {
    String aValue = "";
    String aStringPart;
    int anIndex;

    if (table != null)
    {
      table.removeAllElements();

      if (pairedTokens != null && pairedTokens.trim().length() > 0)
      {
        anIndex = pairedTokens.indexOf("");
        if (anIndex < 0)
          aValue = pairedTokens.trim();
        else
        {
          aValue = pairedTokens.substring(0, anIndex).trim();
          aStringPart = pairedTokens.substring(anIndex + 1);

          // When the leading value equals a decoded keyword, the rest is stored whole as one entry
          // rather than split.
          if (aValue.equals(decodeString("")))
          {
            // Drops the final character of the rest. Math.max keeps an empty rest from calling
            // substring(0, -1).
            aStringPart = aStringPart.substring(0, Math.max(aStringPart.length() - 1, 0)).trim();

            if (!aStringPart.equals(""))
              table.addElement(aStringPart);
          }
          else
          {
            // Adds each trimmed piece before a separator. When the separator is the last
            // character, the rest becomes "" and the loop ends.
            for (;
                 (anIndex = aStringPart.indexOf("")) >= 0;
                 aStringPart = (anIndex + 1 < aStringPart.length()) ?
                               aStringPart.substring(anIndex + 1) : "")
            {
              table.addElement(aStringPart.substring(0, anIndex).trim());
            }

            // Whatever follows the last separator loses its final character, as in the keyword
            // branch, and is added only if something is left.
            aStringPart = aStringPart.substring(0, Math.max(aStringPart.length() - 1, 0)).trim();

            if (!aStringPart.equals(""))
              table.addElement(aStringPart);
          }
        }
      }
    }

    return aValue;
  }

	/**
	 * XORs each character with a key chosen by its position modulo 5 from a fixed cycle of five
	 * values. Applying it twice gives back the input, and an empty input gives an empty string.
	 */
	private static String decodeString(String s)
	{
		char[] a = s.toCharArray();
		int size = a.length;
		int i = 0;
		while(i < size)
		{
			int key;
			switch(i%5)
			{
			case 0:
				key = 48;
				break;

			case 1:
				key = 77;
				break;

			case 2:
				key = 107;
				break;

			case 3:
				key = 40;
				break;

			default:
				key = 65;
				break;
			}

			a[i] = (char)(a[i]^key);
			i++;
		}

		return new String(a);
	}
}
