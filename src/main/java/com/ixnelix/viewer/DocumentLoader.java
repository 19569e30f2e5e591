/*
 * Loads a tour description in one blocking pass and hands it to the helpers that build the viewer.
 * load fetches the document through the shared ResourceLoader and, when asked, XOR-decrypts it. It
 * parses the text into a StringResources table and passes that table in a fixed order to the clip
 * loader, page loader, track set and layout builder, reporting progress to a listener throughout.
 * It then prefetches the image of the start page, and destroyResource tears the same helpers down.
 * A static initializer fills an embedded byte table into resourceBytes, and xorDecode transforms
 * status strings with a position-keyed XOR.
 */
package com.ixnelix.viewer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URL;

import com.ixnelix.tw.PageLoader;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.ViewerComponentBuilder;

/**
 * ViewerLoader subclass that works through helper objects held by its superclass. load polls and
 * sleeps on the calling thread until each download finishes, so the caller is blocked for the
 * whole load.
 */
public class DocumentLoader extends ViewerLoader
{
  /**
   * Viewer passed to the constructor; destroyResource sets it to null before releasing the
   * helpers.
   */
  TWViewer applet;
  /**
   * Alias of the superclass downloader. It serves both the document fetch and the start-page image
   * fetch, so both downloads report through the same getStatus counter, one after the other.
   */
  ResourceLoader resourceLoader;
  /**
   * Alias of the superclass builder; it runs last of the four document steps, after clips, pages
   * and tracks exist.
   */
  ViewerComponentBuilder layoutBuilder;
  /**
   * Alias of the superclass tracks; its start index decides which page image load prefetches.
   */
  PanoramaSet trackSet;
  /**
   * Alias of the superclass pages; it is also passed to the track set's load so tracks can refer
   * to pages that were already loaded.
   */
  PageLoader pageLoader;
  /**
   * Parsed document; it stays null until load obtains non-null text, and then every helper reads
   * from this same table.
   */
  StringResources document = null;
  /**
   * Unlike the other helpers, this one is created by this class itself rather than taken from the
   * superclass, and destroyResource releases it as well.
   */
  ItemLoader clipLoader;
  /**
   * Title read from the parsed document; it keeps its initial value whenever load gets no text to
   * parse.
   */
  String tourTitle = "";
  public static byte[] buffer = new byte[14723];
  /**
   * Set exactly once, by the static initializer below, to the embedded byte table; being static,
   * every instance sees the same array.
   */
  public static byte[] resourceBytes;

  /**
   * super(viewer) must run first, because the alias fields below read helper fields that the
   * superclass constructor sets. After that, load and destroyResource reach those shared objects
   * through this class's own names.
   */
  public DocumentLoader(TWViewer viewer)
  {
    // the page loader, resource loader, track set and layout builder are the ones the tour loader made for this loader
    super(viewer);
    this.applet = viewer;
    // A fresh clip loader for each instance, bound to the same viewer.
    this.clipLoader = new ItemLoader(viewer);
    this.pageLoader = this.pages;
    this.resourceLoader = this.downloader;
    this.trackSet = this.tracks;
    this.layoutBuilder = this.builder;
  }

  /**
   * Runs the whole load synchronously and ends by reporting 100 on every path, even when the
   * document could not be fetched or read. With encoded true the resource is read as bytes and
   * decrypted; otherwise it is read as text. Progress comes in bands: 0-15 for the download, 15-18
   * for parsing, 18-90 for the four helper steps, and 90-100 for the start-page image.
   */
  public void load(URL url, Object source, String name, ProgressListener listener, boolean encoded)
  {
    // Progress starts at 0 before any network work begins.
    listener.onProgress(0, xorDecode(""));
    // Starts the document fetch; the loop below polls getStatus instead of waiting for a callback.
    this.resourceLoader.load(url, null, ResourceLoader.TYPE_BINARY, source);
    int progress;
    // The wait ends at 100 and also at -1, so a download reporting -1 falls through, and the null
    // checks below cover a missing resource. Each poll maps status into the 0-15 band: status 60
    // gives (int)(60 * 0.15) = 9.
    while ((progress = this.resourceLoader.getStatus()) < 100 && progress != -1)
    {
      listener.onProgress((int)(progress * 0.15D), xorDecode(""));
      try
      {
        // The 10 ms sleep paces the polling loop; an exception from sleep only ends that pause,
        // and polling goes on.
        Thread.sleep(10L);
      } catch (Exception e) {
      }
    }
    // Reports the end of the download band whatever status ended the loop.
    listener.onProgress(15, xorDecode(""));

    String text;
    if (encoded)
    {
      // These bytes are decrypted in place by xorDecrypt before becoming a string.
      byte[] bytes = (byte[])this.resourceLoader.getResource(name, 10);
      // text stays null if no bytes came back, which skips all parsing below.
      text = null;
      if (bytes != null)
      {
        ResourceLoader.xorDecrypt(bytes);
        // Decodes with the platform default charset, the same one getBytes uses at the parse step,
        // so the round trip keeps the decrypted bytes.
        text = new String(bytes);
      }
    }
    else
    {
      // Plain documents come back already as a String, with no decryption step.
      text = (String)this.resourceLoader.getResource(name, ResourceLoader.TYPE_TEXT);
    }
    // Without text, none of the helpers is loaded and nothing is paused, and control goes straight
    // to the final 100 report.
    if (text != null)
    {
      // The string is turned back into bytes so that StringResources can read it through a
      // DataInputStream over an in-memory array.
      DataInputStream stream = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(text.getBytes())));
      this.document = new StringResources(stream);
      // The title is read right after parsing, before any helper sees the document.
      this.tourTitle = this.document.getString(xorDecode(""));
      listener.onProgress(18, xorDecode(""));
      // Clips are loaded first and report progress between 18 and 20.
      this.clipLoader.load(this.document, listener);
      listener.onProgress(20, xorDecode(""));
      // Pages must be loaded before the track set, because trackSet.load receives the page loader
      // itself.
      this.pageLoader.loadPages(this.document, listener);
      listener.onProgress(30, xorDecode(""));
      // Tracks fill the 30-40 band and use the pages loaded just before.
      this.trackSet.load(this.document, this.pageLoader, listener);
      listener.onProgress(40, xorDecode(""));
      // The layout builder runs last and covers the widest band, from 40 to 90.
      this.layoutBuilder.buildLayout(this.document, listener);
      listener.onProgress(90, xorDecode(""));
      // The start track decides the first page to prefetch; a null track is handled by the check
      // below.
      Track startTrack = this.trackSet.trackAt(this.trackSet.getStartIndex());
      // -1 marks that no start page was found. For example, a start track with no keyframes plus a
      // page count of 0 leaves it at -1, and the image prefetch is skipped.
      int startPage = -1;
      // start with the first page of the start track, else with page 0 if any page exists
      if (startTrack != null && startTrack.getKeyframeCount() > 0) startPage = startTrack.selectKeyframe(0).page;
      else if (this.pageLoader.getPageCount() > 0) startPage = 0;
      if (startPage != -1)
      {
        // Only the start page's image is fetched here. Because the same ResourceLoader is reused,
        // getStatus now tracks this image instead of the document.
        this.resourceLoader.load(this.pageLoader.getPage(startPage).imageUrl, null, 10);
        // Maps status into the 90-100 band: status 50 gives (int)(90.0 + 50 * 0.1) = 95. As with
        // the document, a status of -1 also ends the wait.
        while ((progress = this.resourceLoader.getStatus()) < 100 && progress != -1)
        {
          listener.onProgress((int)(90.0D + progress * 0.1D), xorDecode(""));
          try
          {
            Thread.sleep(10L);
          } catch (Exception e) {
          }
        }
      }
      // pause is called whenever text was parsed, even when no start page existed and nothing was
      // prefetched.
      this.resourceLoader.pause();
    }
    // Reached on every path, so the listener always sees completion.
    listener.onProgress(100, xorDecode(""));
  }

  /**
   * Drops the viewer reference and releases every helper in turn: resource loader, clips, pages,
   * layout, then tracks. Four of these fields are aliases, so the calls act on objects the
   * superclass also holds. The static resourceBytes is left untouched.
   */
  public void destroyResource()
  {
    this.applet = null;
    this.resourceLoader.destroyResource();
    this.clipLoader.destroyResource();
    // The page loader is released through release rather than destroyResource.
    this.pageLoader.release();
    this.layoutBuilder.destroyResource();
    this.trackSet.destroyResource();
  }
  
  // embedded GIF89a image
  static
  {
    // Java zero-fills new arrays, so only non-zero positions are written below, and gaps such as
    // indices 9 and 12 keep the value 0. The table has a fixed length of 691.
    byte[] imageBytes = new byte[691];

    imageBytes[0] = 71;

    imageBytes[1] = 73;

    imageBytes[2] = 70;

    imageBytes[3] = 56;

    imageBytes[4] = 57;

    imageBytes[5] = 97;

    imageBytes[6] = 104;

    imageBytes[7] = 1;

    imageBytes[8] = -16;

    imageBytes[10] = -43;

    imageBytes[11] = 50;

    imageBytes[13] = 45;

    imageBytes[14] = 91;

    imageBytes[15] = -115;

    imageBytes[16] = 14;

    imageBytes[17] = 83;

    imageBytes[18] = -119;

    imageBytes[19] = 14;

    imageBytes[20] = 82;

    imageBytes[21] = -119;

    imageBytes[22] = 98;

    imageBytes[23] = -124;

    imageBytes[24] = -86;

    imageBytes[25] = 64;

    imageBytes[26] = 64;

    imageBytes[27] = 64;

    imageBytes[28] = -113;

    imageBytes[29] = -82;

    imageBytes[30] = -56;

    imageBytes[31] = -54;

    imageBytes[32] = -42;

    imageBytes[33] = -30;

    imageBytes[34] = 78;

    imageBytes[35] = -128;

    imageBytes[36] = -88;

    imageBytes[40] = -65;

    imageBytes[41] = -47;

    imageBytes[42] = -32;

    imageBytes[43] = -106;

    imageBytes[44] = -83;

    imageBytes[45] = -58;

    imageBytes[46] = 58;

    imageBytes[47] = 101;

    imageBytes[48] = -108;

    imageBytes[49] = -65;

    imageBytes[50] = -65;

    imageBytes[51] = -65;

    imageBytes[52] = 85;

    imageBytes[53] = 122;

    imageBytes[54] = -94;

    imageBytes[55] = -14;

    imageBytes[56] = -11;

    imageBytes[57] = -8;

    imageBytes[58] = 127;

    imageBytes[59] = 127;

    imageBytes[60] = 127;

    imageBytes[61] = 124;

    imageBytes[62] = -103;

    imageBytes[63] = -72;

    imageBytes[64] = -33;

    imageBytes[65] = -24;

    imageBytes[66] = -17;

    imageBytes[67] = 30;

    imageBytes[68] = 94;

    imageBytes[69] = -111;

    imageBytes[70] = -41;

    imageBytes[71] = -32;

    imageBytes[72] = -22;

    imageBytes[73] = 71;

    imageBytes[74] = 112;

    imageBytes[75] = -101;

    imageBytes[76] = -49;

    imageBytes[77] = -36;

    imageBytes[78] = -25;

    imageBytes[79] = -80;

    imageBytes[80] = -63;

    imageBytes[81] = -44;

    imageBytes[82] = -17;

    imageBytes[83] = -13;

    imageBytes[84] = -9;

    imageBytes[85] = -97;

    imageBytes[86] = -70;

    imageBytes[87] = -48;

    imageBytes[88] = 46;

    imageBytes[89] = 105;

    imageBytes[90] = -103;

    imageBytes[91] = -33;

    imageBytes[92] = -33;

    imageBytes[93] = -33;

    imageBytes[94] = 111;

    imageBytes[95] = -114;

    imageBytes[96] = -79;

    imageBytes[97] = -27;

    imageBytes[98] = -22;

    imageBytes[99] = -15;

    imageBytes[100] = 110;

    imageBytes[101] = -105;

    imageBytes[102] = -72;

    imageBytes[103] = -93;

    imageBytes[104] = -73;

    imageBytes[105] = -51;

    imageBytes[106] = -97;

    imageBytes[107] = -97;

    imageBytes[108] = -97;

    imageBytes[109] = -49;

    imageBytes[110] = -49;

    imageBytes[111] = -49;

    imageBytes[112] = -67;

    imageBytes[113] = -52;

    imageBytes[114] = -37;

    imageBytes[115] = -119;

    imageBytes[116] = -93;

    imageBytes[117] = -65;

    imageBytes[118] = -81;

    imageBytes[119] = -59;

    imageBytes[120] = -40;

    imageBytes[121] = 94;

    imageBytes[122] = -116;

    imageBytes[123] = -80;

    imageBytes[124] = 16;

    imageBytes[125] = 16;

    imageBytes[126] = 16;

    imageBytes[127] = 32;

    imageBytes[128] = 32;

    imageBytes[129] = 32;

    imageBytes[130] = -17;

    imageBytes[131] = -17;

    imageBytes[132] = -17;

    imageBytes[133] = 62;

    imageBytes[134] = 117;

    imageBytes[135] = -95;

    imageBytes[136] = 112;

    imageBytes[137] = 112;

    imageBytes[138] = 112;

    imageBytes[139] = 48;

    imageBytes[140] = 48;

    imageBytes[141] = 48;

    imageBytes[142] = -81;

    imageBytes[143] = -81;

    imageBytes[144] = -81;

    imageBytes[145] = 126;

    imageBytes[146] = -93;

    imageBytes[147] = -64;

    imageBytes[148] = 96;

    imageBytes[149] = 96;

    imageBytes[150] = 96;

    imageBytes[151] = -113;

    imageBytes[152] = -113;

    imageBytes[153] = -113;

    imageBytes[154] = 80;

    imageBytes[155] = 80;

    imageBytes[156] = 80;

    imageBytes[157] = -3;

    imageBytes[158] = -2;

    imageBytes[159] = -2;

    imageBytes[160] = -1;

    imageBytes[161] = -1;

    imageBytes[162] = -1;

    imageBytes[163] = -1;

    imageBytes[164] = -1;

    imageBytes[165] = -1;

    imageBytes[205] = 33;

    imageBytes[206] = -1;

    imageBytes[207] = 11;

    imageBytes[208] = 78;

    imageBytes[209] = 69;

    imageBytes[210] = 84;

    imageBytes[211] = 83;

    imageBytes[212] = 67;

    imageBytes[213] = 65;

    imageBytes[214] = 80;

    imageBytes[215] = 69;

    imageBytes[216] = 50;

    imageBytes[217] = 46;

    imageBytes[218] = 48;

    imageBytes[219] = 3;

    imageBytes[220] = 1;

    imageBytes[224] = 33;

    imageBytes[225] = -7;

    imageBytes[226] = 4;

    imageBytes[227] = 5;

    imageBytes[228] = 50;

    imageBytes[230] = 50;

    imageBytes[232] = 44;

    imageBytes[237] = 104;

    imageBytes[238] = 1;

    imageBytes[239] = -16;

    imageBytes[242] = 6;

    imageBytes[243] = -1;

    imageBytes[244] = -64;

    imageBytes[245] = -104;

    imageBytes[246] = 112;

    imageBytes[247] = 72;

    imageBytes[248] = 44;

    imageBytes[249] = 26;

    imageBytes[250] = -113;

    imageBytes[251] = -56;

    imageBytes[252] = -92;

    imageBytes[253] = 114;

    imageBytes[254] = -55;

    imageBytes[255] = 108;

    imageBytes[256] = 58;

    imageBytes[257] = -97;

    imageBytes[258] = -48;

    imageBytes[259] = -88;

    imageBytes[260] = 116;

    imageBytes[261] = 74;

    imageBytes[262] = -83;

    imageBytes[263] = 90;

    imageBytes[264] = -81;

    imageBytes[265] = -40;

    imageBytes[266] = -84;

    imageBytes[267] = 118;

    imageBytes[268] = -53;

    imageBytes[269] = -19;

    imageBytes[270] = 122;

    imageBytes[271] = -65;

    imageBytes[272] = -32;

    imageBytes[273] = -80;

    imageBytes[274] = 120;

    imageBytes[275] = 76;

    imageBytes[276] = 46;

    imageBytes[277] = -101;

    imageBytes[278] = -49;

    imageBytes[279] = -24;

    imageBytes[280] = -76;

    imageBytes[281] = 122;

    imageBytes[282] = -51;

    imageBytes[283] = 110;

    imageBytes[284] = -69;

    imageBytes[285] = -33;

    imageBytes[286] = -16;

    imageBytes[287] = -72;

    imageBytes[288] = 124;

    imageBytes[289] = 78;

    imageBytes[290] = -81;

    imageBytes[291] = -37;

    imageBytes[292] = -17;

    imageBytes[293] = -8;

    imageBytes[294] = -68;

    imageBytes[295] = 126;

    imageBytes[296] = -49;

    imageBytes[297] = -17;

    imageBytes[298] = -5;

    imageBytes[299] = -1;

    imageBytes[300] = -128;

    imageBytes[301] = -127;

    imageBytes[302] = -126;

    imageBytes[303] = -125;

    imageBytes[304] = -124;

    imageBytes[305] = -123;

    imageBytes[306] = -122;

    imageBytes[307] = -121;

    imageBytes[308] = -120;

    imageBytes[309] = -119;

    imageBytes[310] = -118;

    imageBytes[311] = -117;

    imageBytes[312] = -116;

    imageBytes[313] = -115;

    imageBytes[314] = -114;

    imageBytes[315] = -113;

    imageBytes[316] = -112;

    imageBytes[317] = -111;

    imageBytes[318] = -110;

    imageBytes[319] = -109;

    imageBytes[320] = -108;

    imageBytes[321] = -107;

    imageBytes[322] = -106;

    imageBytes[323] = -105;

    imageBytes[324] = -104;

    imageBytes[325] = -103;

    imageBytes[326] = -102;

    imageBytes[327] = -101;

    imageBytes[328] = -100;

    imageBytes[329] = -99;

    imageBytes[330] = -98;

    imageBytes[331] = -97;

    imageBytes[332] = -96;

    imageBytes[333] = -95;

    imageBytes[334] = -94;

    imageBytes[335] = -93;

    imageBytes[336] = -92;

    imageBytes[337] = -91;

    imageBytes[338] = -90;

    imageBytes[339] = -89;

    imageBytes[340] = -88;

    imageBytes[341] = -87;

    imageBytes[342] = -86;

    imageBytes[343] = -85;

    imageBytes[344] = -84;

    imageBytes[345] = -83;

    imageBytes[346] = -82;

    imageBytes[347] = -81;

    imageBytes[348] = -80;

    imageBytes[349] = -79;

    imageBytes[350] = -78;

    imageBytes[351] = -77;

    imageBytes[352] = -76;

    imageBytes[353] = -75;

    imageBytes[354] = -74;

    imageBytes[355] = -73;

    imageBytes[356] = -72;

    imageBytes[357] = -78;

    imageBytes[358] = 1;

    imageBytes[359] = -69;

    imageBytes[360] = 1;

    imageBytes[361] = -71;

    imageBytes[362] = -66;

    imageBytes[363] = -81;

    imageBytes[364] = -68;

    imageBytes[365] = -63;

    imageBytes[366] = -67;

    imageBytes[367] = -65;

    imageBytes[368] = -60;

    imageBytes[369] = -88;

    imageBytes[370] = -62;

    imageBytes[371] = -68;

    imageBytes[372] = -59;

    imageBytes[373] = -55;

    imageBytes[374] = -92;

    imageBytes[375] = -57;

    imageBytes[376] = -63;

    imageBytes[377] = -54;

    imageBytes[378] = -50;

    imageBytes[379] = -97;

    imageBytes[380] = -52;

    imageBytes[381] = -56;

    imageBytes[382] = -49;

    imageBytes[383] = -45;

    imageBytes[384] = -102;

    imageBytes[385] = -47;

    imageBytes[386] = -69;

    imageBytes[387] = -44;

    imageBytes[388] = -40;

    imageBytes[389] = -105;

    imageBytes[390] = -42;

    imageBytes[391] = -61;

    imageBytes[392] = -39;

    imageBytes[393] = -35;

    imageBytes[394] = -110;

    imageBytes[395] = -47;

    imageBytes[396] = -34;

    imageBytes[397] = -31;

    imageBytes[398] = -111;

    imageBytes[399] = -32;

    imageBytes[400] = -30;

    imageBytes[401] = -27;

    imageBytes[402] = -114;

    imageBytes[403] = -51;

    imageBytes[404] = -26;

    imageBytes[405] = -23;

    imageBytes[406] = -22;

    imageBytes[407] = -21;

    imageBytes[408] = -20;

    imageBytes[409] = -19;

    imageBytes[410] = -18;

    imageBytes[411] = -17;

    imageBytes[412] = -16;

    imageBytes[413] = -15;

    imageBytes[414] = -14;

    imageBytes[415] = -13;

    imageBytes[416] = -12;

    imageBytes[417] = -11;

    imageBytes[418] = -10;

    imageBytes[419] = -9;

    imageBytes[420] = -8;

    imageBytes[421] = -7;

    imageBytes[422] = -6;

    imageBytes[423] = -5;

    imageBytes[424] = -4;

    imageBytes[425] = -3;

    imageBytes[426] = -2;

    imageBytes[427] = -1;

    imageBytes[429] = 3;

    imageBytes[430] = 10;

    imageBytes[431] = 28;

    imageBytes[432] = 72;

    imageBytes[433] = -80;

    imageBytes[434] = -96;

    imageBytes[435] = -63;

    imageBytes[436] = -125;

    imageBytes[437] = 8;

    imageBytes[438] = 19;

    imageBytes[439] = 42;

    imageBytes[440] = 92;

    imageBytes[441] = -56;

    imageBytes[442] = -80;

    imageBytes[443] = -95;

    imageBytes[444] = -61;

    imageBytes[445] = -121;

    imageBytes[446] = 16;

    imageBytes[447] = 35;

    imageBytes[448] = 74;

    imageBytes[449] = -100;

    imageBytes[450] = 72;

    imageBytes[451] = -79;

    imageBytes[452] = -94;

    imageBytes[453] = -59;

    imageBytes[454] = -117;

    imageBytes[455] = 24;

    imageBytes[456] = 51;

    imageBytes[457] = 106;

    imageBytes[458] = -36;

    imageBytes[459] = -56;

    imageBytes[460] = -79;

    imageBytes[461] = -93;

    imageBytes[462] = -57;

    imageBytes[463] = -113;

    imageBytes[464] = 32;

    imageBytes[465] = 67;

    imageBytes[466] = -118;

    imageBytes[467] = 28;

    imageBytes[468] = 73;

    imageBytes[469] = -78;

    imageBytes[470] = -92;

    imageBytes[471] = -55;

    imageBytes[472] = -109;

    imageBytes[473] = 40;

    imageBytes[474] = 83;

    imageBytes[475] = -86;

    imageBytes[476] = 92;

    imageBytes[477] = -55;

    imageBytes[478] = -78;

    imageBytes[479] = -91;

    imageBytes[480] = -53;

    imageBytes[481] = -105;

    imageBytes[482] = 48;

    imageBytes[483] = 99;

    imageBytes[484] = -54;

    imageBytes[485] = -100;

    imageBytes[486] = 73;

    imageBytes[487] = -77;

    imageBytes[488] = -90;

    imageBytes[489] = -51;

    imageBytes[490] = -101;

    imageBytes[491] = 56;

    imageBytes[492] = 115;

    imageBytes[493] = 98;

    imageBytes[494] = -31;

    imageBytes[495] = 16;

    imageBytes[496] = 66;

    imageBytes[497] = -63;

    imageBytes[498] = -122;

    imageBytes[499] = -1;

    imageBytes[500] = 1;

    imageBytes[502] = -126;

    imageBytes[503] = 10;

    imageBytes[504] = 29;

    imageBytes[505] = 10;

    imageBytes[506] = 96;

    imageBytes[508] = 4;

    imageBytes[509] = 15;

    imageBytes[510] = 28;

    imageBytes[511] = 116;

    imageBytes[512] = -50;

    imageBytes[513] = -30;

    imageBytes[514] = 96;

    imageBytes[515] = 1;

    imageBytes[516] = 2;

    imageBytes[517] = 5;

    imageBytes[518] = -94;

    imageBytes[519] = 80;

    imageBytes[520] = -93;

    imageBytes[521] = 6;

    imageBytes[522] = 109;

    imageBytes[523] = 96;

    imageBytes[524] = 65;

    imageBytes[525] = 105;

    imageBytes[526] = -85;

    imageBytes[527] = 9;

    imageBytes[528] = 34;

    imageBytes[529] = 26;

    imageBytes[530] = 72;

    imageBytes[531] = -35;

    imageBytes[532] = -70;

    imageBytes[533] = -75;

    imageBytes[534] = -127;

    imageBytes[535] = 3;

    imageBytes[536] = -85;

    imageBytes[537] = -89;

    imageBytes[538] = 56;

    imageBytes[539] = 40;

    imageBytes[540] = 120;

    imageBytes[541] = 26;

    imageBytes[542] = -75;

    imageBytes[543] = -127;

    imageBytes[544] = 81;

    imageBytes[545] = 8;

    imageBytes[546] = 3;

    imageBytes[547] = -56;

    imageBytes[548] = 114;

    imageBytes[549] = 29;

    imageBytes[550] = -22;

    imageBytes[551] = 21;

    imageBytes[552] = -20;

    imageBytes[553] = 40;

    imageBytes[554] = 3;

    imageBytes[555] = 16;

    imageBytes[556] = -94;

    imageBytes[557] = 82;

    imageBytes[558] = 16;

    imageBytes[559] = 97;

    imageBytes[560] = -32;

    imageBytes[561] = -120;

    imageBytes[562] = 1;

    imageBytes[563] = -96;

    imageBytes[564] = 107;

    imageBytes[565] = -123;

    imageBytes[566] = 42;

    imageBytes[567] = 112;

    imageBytes[568] = 11;

    imageBytes[569] = -22;

    imageBytes[570] = 110;

    imageBytes[571] = -44;

    imageBytes[572] = 1;

    imageBytes[573] = 33;

    imageBytes[574] = -104;

    imageBytes[575] = 88;

    imageBytes[576] = -56;

    imageBytes[577] = 27;

    imageBytes[578] = 116;

    imageBytes[579] = 1;

    imageBytes[580] = -33;

    imageBytes[581] = 78;

    imageBytes[582] = 28;

    imageBytes[583] = -30;

    imageBytes[584] = 66;

    imageBytes[585] = 93;

    imageBytes[586] = 80;

    imageBytes[587] = -43;

    imageBytes[588] = -119;

    imageBytes[589] = -30;

    imageBytes[590] = -68;

    imageBytes[591] = -121;

    imageBytes[592] = 55;

    imageBytes[593] = 121;

    imageBytes[594] = 88;

    imageBytes[595] = -16;

    imageBytes[596] = -9;

    imageBytes[597] = -21;

    imageBytes[598] = 19;

    imageBytes[599] = 5;

    imageBytes[600] = -124;

    imageBytes[601] = 13;

    imageBytes[602] = 71;

    imageBytes[603] = -66;

    imageBytes[604] = -60;

    imageBytes[605] = 1;

    imageBytes[606] = 47;

    imageBytes[607] = 84;

    imageBytes[608] = 8;

    imageBytes[609] = 82;

    imageBytes[610] = 48;

    imageBytes[611] = -25;

    imageBytes[612] = -35;

    imageBytes[613] = -69;

    imageBytes[614] = -71;

    imageBytes[615] = 82;

    imageBytes[616] = 8;

    imageBytes[617] = -54;

    imageBytes[618] = 81;

    imageBytes[619] = 65;

    imageBytes[620] = 75;

    imageBytes[621] = 81;

    imageBytes[622] = -69;

    imageBytes[623] = -107;

    imageBytes[624] = -126;

    imageBytes[625] = -27;

    imageBytes[626] = -46;

    imageBytes[627] = -110;

    imageBytes[628] = 68;

    imageBytes[629] = -1;

    imageBytes[630] = -99;

    imageBytes[631] = -30;

    imageBytes[632] = 33;

    imageBytes[633] = -17;

    imageBytes[634] = -126;

    imageBytes[635] = 9;

    imageBytes[636] = -80;

    imageBytes[637] = 37;

    imageBytes[638] = 57;

    imageBytes[639] = -40;

    imageBytes[640] = -80;

    imageBytes[641] = 117;

    imageBytes[642] = -63;

    imageBytes[643] = -21;

    imageBytes[644] = 39;

    imageBytes[645] = 6;

    imageBytes[646] = 80;

    imageBytes[647] = -73;

    imageBytes[648] = -58;

    imageBytes[649] = -99;

    imageBytes[650] = 27;

    imageBytes[651] = -110;

    imageBytes[652] = 3;

    imageBytes[653] = -83;

    imageBytes[654] = 91;

    imageBytes[655] = -21;

    imageBytes[656] = 70;

    imageBytes[657] = -111;

    imageBytes[658] = -67;

    imageBytes[659] = 117;

    imageBytes[660] = -61;

    imageBytes[661] = -17;

    imageBytes[662] = -30;

    imageBytes[663] = -116;

    imageBytes[664] = 38;

    imageBytes[665] = 32;

    imageBytes[666] = -105;

    imageBytes[667] = -86;

    imageBytes[668] = 26;

    imageBytes[669] = 56;

    imageBytes[670] = 107;

    imageBytes[671] = -71;

    imageBytes[672] = -54;

    imageBytes[673] = -95;

    imageBytes[674] = 59;

    imageBytes[675] = -102;

    imageBytes[676] = 32;

    imageBytes[677] = 60;

    imageBytes[678] = -86;

    imageBytes[679] = 111;

    imageBytes[680] = -32;

    imageBytes[681] = -98;

    imageBytes[682] = -91;

    imageBytes[683] = 82;

    imageBytes[684] = 104;

    imageBytes[685] = -84;

    imageBytes[686] = -35;

    imageBytes[687] = -111;

    imageBytes[688] = -125;

    imageBytes[689] = -18;

    imageBytes[690] = 81;

    // The array becomes visible through resourceBytes only after all the writes above, when the
    // class is initialized.
    resourceBytes = imageBytes;
  }
  /**
   * Applies a character-wise XOR whose key cycles every 5 positions. Because XOR undoes itself,
   * applying the function twice gives back the input. Every call in load passes its result
   * straight to the listener as the progress message.
   */
  private static String xorDecode(String text)
  {
    // Works on the new array from toCharArray, so the argument String itself is unchanged.
    char[] chars = text.toCharArray();
    int length = chars.length;
    int i = 0;
    while (i < length)
    {
      // The char is widened to int for the XOR, and the cast back to char keeps the low 16 bits.
      // All keys are below 0x80, so only the low 7 bits of each char ever change.
      int ch = chars[i];
      // The key is chosen by position mod 5: index 7 gives 7 % 5 = 2, so XOR 0x3A, while index 4
      // falls to default and uses 0x7E.
      switch (i % 5)
      {
      // default is reached only for remainder 4, since remainders 0 to 3 each have their own case.
      default:
        chars[i] = (char)(ch ^ 0x7E);
        break;
      case 0:
        chars[i] = (char)(ch ^ 0x2D);
        break;
      case 1:
        chars[i] = (char)(ch ^ 0x3);
        break;
      case 2:
        chars[i] = (char)(ch ^ 0x3A);
        break;
      case 3:
        chars[i] = (char)(ch ^ 0x4E);
        break;
      }
      i++;
    }
    // Returns a new String of the same length as the input.
    return new String(chars);
  }
}
