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

public class DocumentLoader extends ViewerLoader
{
  TWViewer viewer;
  ResourceLoader downloader;
  ViewerComponentBuilder pageRenderer;
  PanoramaSet pageIndex;
  PageLoader cache;
  StringResources document = null;
  ItemLoader bitmapLoader;
  String title = "";
  public static byte[] buffer = new byte[14723];
  public static byte[] resourceBytes;

  public DocumentLoader(TWViewer viewer)
  {
    // the page loader, downloader, tracks and builder are the ones the tour loader made for this loader
    super(viewer);
    this.viewer = viewer;
    this.bitmapLoader = new ItemLoader(viewer);
    this.cache = this.pages;
    this.downloader = super.downloader;
    this.pageIndex = this.tracks;
    this.pageRenderer = this.builder;
  }

  public void load(URL url, Object source, String name, ProgressListener listener, boolean encoded)
  {
    listener.onProgress(0, xorDecode(""));
    this.downloader.load(url, null, ResourceLoader.TYPE_BINARY, source);
    int progress;
    while ((progress = this.downloader.getStatus()) < 100 && progress != -1)
    {
      listener.onProgress((int)(progress * 0.15D), xorDecode(""));
      try
      {
        Thread.sleep(10L);
      } catch (Exception e) {
      }
    }
    listener.onProgress(15, xorDecode(""));

    String text;
    if (encoded)
    {
      byte[] bytes = (byte[])this.downloader.getResource(name, 10);
      text = null;
      if (bytes != null)
      {
        ResourceLoader.xorDecrypt(bytes);
        text = new String(bytes);
      }
    }
    else
    {
      text = (String)this.downloader.getResource(name, ResourceLoader.TYPE_TEXT);
    }
    if (text != null)
    {
      DataInputStream stream = new DataInputStream(new BufferedInputStream(new ByteArrayInputStream(text.getBytes())));
      this.document = new StringResources(stream);
      this.title = this.document.getString(xorDecode(""));
      listener.onProgress(18, xorDecode(""));
      this.bitmapLoader.load(this.document, listener);
      listener.onProgress(20, xorDecode(""));
      this.cache.loadPages(this.document, listener);
      listener.onProgress(30, xorDecode(""));
      this.pageIndex.load(this.document, this.cache, listener);
      listener.onProgress(40, xorDecode(""));
      this.pageRenderer.buildLayout(this.document, listener);
      listener.onProgress(90, xorDecode(""));
      Track startTrack = this.pageIndex.sceneAt(this.pageIndex.getStartIndex());
      int startPage = -1;
      // start with the first page of the start track, else with page 0 if any page exists
      if (startTrack != null && startTrack.getKeyframeCount() > 0) startPage = startTrack.selectKeyframe(0).page;
      else if (this.cache.getPageCount() > 0) startPage = 0;
      if (startPage != -1)
      {
        this.downloader.load(this.cache.getPage(startPage).imageUrl, null, 10);
        while ((progress = this.downloader.getStatus()) < 100 && progress != -1)
        {
          listener.onProgress((int)(90.0D + progress * 0.1D), xorDecode(""));
          try
          {
            Thread.sleep(10L);
          } catch (Exception e) {
          }
        }
      }
      this.downloader.pause();
    }
    listener.onProgress(100, xorDecode(""));
  }

  public void destroyResource()
  {
    this.viewer = null;
    this.downloader.destroyResource();
    this.bitmapLoader.destroyResource();
    this.cache.release();
    this.pageRenderer.destroyResource();
    this.pageIndex.destroyResource();
  }
  
  // embedded GIF89a image
  static
  {
    byte[] arrayOfByte = new byte[691];

    arrayOfByte[0] = 71;

    arrayOfByte[1] = 73;

    arrayOfByte[2] = 70;

    arrayOfByte[3] = 56;

    arrayOfByte[4] = 57;

    arrayOfByte[5] = 97;

    arrayOfByte[6] = 104;

    arrayOfByte[7] = 1;

    arrayOfByte[8] = -16;

    arrayOfByte[10] = -43;

    arrayOfByte[11] = 50;

    arrayOfByte[13] = 45;

    arrayOfByte[14] = 91;

    arrayOfByte[15] = -115;

    arrayOfByte[16] = 14;

    arrayOfByte[17] = 83;

    arrayOfByte[18] = -119;

    arrayOfByte[19] = 14;

    arrayOfByte[20] = 82;

    arrayOfByte[21] = -119;

    arrayOfByte[22] = 98;

    arrayOfByte[23] = -124;

    arrayOfByte[24] = -86;

    arrayOfByte[25] = 64;

    arrayOfByte[26] = 64;

    arrayOfByte[27] = 64;

    arrayOfByte[28] = -113;

    arrayOfByte[29] = -82;

    arrayOfByte[30] = -56;

    arrayOfByte[31] = -54;

    arrayOfByte[32] = -42;

    arrayOfByte[33] = -30;

    arrayOfByte[34] = 78;

    arrayOfByte[35] = -128;

    arrayOfByte[36] = -88;

    arrayOfByte[40] = -65;

    arrayOfByte[41] = -47;

    arrayOfByte[42] = -32;

    arrayOfByte[43] = -106;

    arrayOfByte[44] = -83;

    arrayOfByte[45] = -58;

    arrayOfByte[46] = 58;

    arrayOfByte[47] = 101;

    arrayOfByte[48] = -108;

    arrayOfByte[49] = -65;

    arrayOfByte[50] = -65;

    arrayOfByte[51] = -65;

    arrayOfByte[52] = 85;

    arrayOfByte[53] = 122;

    arrayOfByte[54] = -94;

    arrayOfByte[55] = -14;

    arrayOfByte[56] = -11;

    arrayOfByte[57] = -8;

    arrayOfByte[58] = 127;

    arrayOfByte[59] = 127;

    arrayOfByte[60] = 127;

    arrayOfByte[61] = 124;

    arrayOfByte[62] = -103;

    arrayOfByte[63] = -72;

    arrayOfByte[64] = -33;

    arrayOfByte[65] = -24;

    arrayOfByte[66] = -17;

    arrayOfByte[67] = 30;

    arrayOfByte[68] = 94;

    arrayOfByte[69] = -111;

    arrayOfByte[70] = -41;

    arrayOfByte[71] = -32;

    arrayOfByte[72] = -22;

    arrayOfByte[73] = 71;

    arrayOfByte[74] = 112;

    arrayOfByte[75] = -101;

    arrayOfByte[76] = -49;

    arrayOfByte[77] = -36;

    arrayOfByte[78] = -25;

    arrayOfByte[79] = -80;

    arrayOfByte[80] = -63;

    arrayOfByte[81] = -44;

    arrayOfByte[82] = -17;

    arrayOfByte[83] = -13;

    arrayOfByte[84] = -9;

    arrayOfByte[85] = -97;

    arrayOfByte[86] = -70;

    arrayOfByte[87] = -48;

    arrayOfByte[88] = 46;

    arrayOfByte[89] = 105;

    arrayOfByte[90] = -103;

    arrayOfByte[91] = -33;

    arrayOfByte[92] = -33;

    arrayOfByte[93] = -33;

    arrayOfByte[94] = 111;

    arrayOfByte[95] = -114;

    arrayOfByte[96] = -79;

    arrayOfByte[97] = -27;

    arrayOfByte[98] = -22;

    arrayOfByte[99] = -15;

    arrayOfByte[100] = 110;

    arrayOfByte[101] = -105;

    arrayOfByte[102] = -72;

    arrayOfByte[103] = -93;

    arrayOfByte[104] = -73;

    arrayOfByte[105] = -51;

    arrayOfByte[106] = -97;

    arrayOfByte[107] = -97;

    arrayOfByte[108] = -97;

    arrayOfByte[109] = -49;

    arrayOfByte[110] = -49;

    arrayOfByte[111] = -49;

    arrayOfByte[112] = -67;

    arrayOfByte[113] = -52;

    arrayOfByte[114] = -37;

    arrayOfByte[115] = -119;

    arrayOfByte[116] = -93;

    arrayOfByte[117] = -65;

    arrayOfByte[118] = -81;

    arrayOfByte[119] = -59;

    arrayOfByte[120] = -40;

    arrayOfByte[121] = 94;

    arrayOfByte[122] = -116;

    arrayOfByte[123] = -80;

    arrayOfByte[124] = 16;

    arrayOfByte[125] = 16;

    arrayOfByte[126] = 16;

    arrayOfByte[127] = 32;

    arrayOfByte[128] = 32;

    arrayOfByte[129] = 32;

    arrayOfByte[130] = -17;

    arrayOfByte[131] = -17;

    arrayOfByte[132] = -17;

    arrayOfByte[133] = 62;

    arrayOfByte[134] = 117;

    arrayOfByte[135] = -95;

    arrayOfByte[136] = 112;

    arrayOfByte[137] = 112;

    arrayOfByte[138] = 112;

    arrayOfByte[139] = 48;

    arrayOfByte[140] = 48;

    arrayOfByte[141] = 48;

    arrayOfByte[142] = -81;

    arrayOfByte[143] = -81;

    arrayOfByte[144] = -81;

    arrayOfByte[145] = 126;

    arrayOfByte[146] = -93;

    arrayOfByte[147] = -64;

    arrayOfByte[148] = 96;

    arrayOfByte[149] = 96;

    arrayOfByte[150] = 96;

    arrayOfByte[151] = -113;

    arrayOfByte[152] = -113;

    arrayOfByte[153] = -113;

    arrayOfByte[154] = 80;

    arrayOfByte[155] = 80;

    arrayOfByte[156] = 80;

    arrayOfByte[157] = -3;

    arrayOfByte[158] = -2;

    arrayOfByte[159] = -2;

    arrayOfByte[160] = -1;

    arrayOfByte[161] = -1;

    arrayOfByte[162] = -1;

    arrayOfByte[163] = -1;

    arrayOfByte[164] = -1;

    arrayOfByte[165] = -1;

    arrayOfByte[205] = 33;

    arrayOfByte[206] = -1;

    arrayOfByte[207] = 11;

    arrayOfByte[208] = 78;

    arrayOfByte[209] = 69;

    arrayOfByte[210] = 84;

    arrayOfByte[211] = 83;

    arrayOfByte[212] = 67;

    arrayOfByte[213] = 65;

    arrayOfByte[214] = 80;

    arrayOfByte[215] = 69;

    arrayOfByte[216] = 50;

    arrayOfByte[217] = 46;

    arrayOfByte[218] = 48;

    arrayOfByte[219] = 3;

    arrayOfByte[220] = 1;

    arrayOfByte[224] = 33;

    arrayOfByte[225] = -7;

    arrayOfByte[226] = 4;

    arrayOfByte[227] = 5;

    arrayOfByte[228] = 50;

    arrayOfByte[230] = 50;

    arrayOfByte[232] = 44;

    arrayOfByte[237] = 104;

    arrayOfByte[238] = 1;

    arrayOfByte[239] = -16;

    arrayOfByte[242] = 6;

    arrayOfByte[243] = -1;

    arrayOfByte[244] = -64;

    arrayOfByte[245] = -104;

    arrayOfByte[246] = 112;

    arrayOfByte[247] = 72;

    arrayOfByte[248] = 44;

    arrayOfByte[249] = 26;

    arrayOfByte[250] = -113;

    arrayOfByte[251] = -56;

    arrayOfByte[252] = -92;

    arrayOfByte[253] = 114;

    arrayOfByte[254] = -55;

    arrayOfByte[255] = 108;

    arrayOfByte[256] = 58;

    arrayOfByte[257] = -97;

    arrayOfByte[258] = -48;

    arrayOfByte[259] = -88;

    arrayOfByte[260] = 116;

    arrayOfByte[261] = 74;

    arrayOfByte[262] = -83;

    arrayOfByte[263] = 90;

    arrayOfByte[264] = -81;

    arrayOfByte[265] = -40;

    arrayOfByte[266] = -84;

    arrayOfByte[267] = 118;

    arrayOfByte[268] = -53;

    arrayOfByte[269] = -19;

    arrayOfByte[270] = 122;

    arrayOfByte[271] = -65;

    arrayOfByte[272] = -32;

    arrayOfByte[273] = -80;

    arrayOfByte[274] = 120;

    arrayOfByte[275] = 76;

    arrayOfByte[276] = 46;

    arrayOfByte[277] = -101;

    arrayOfByte[278] = -49;

    arrayOfByte[279] = -24;

    arrayOfByte[280] = -76;

    arrayOfByte[281] = 122;

    arrayOfByte[282] = -51;

    arrayOfByte[283] = 110;

    arrayOfByte[284] = -69;

    arrayOfByte[285] = -33;

    arrayOfByte[286] = -16;

    arrayOfByte[287] = -72;

    arrayOfByte[288] = 124;

    arrayOfByte[289] = 78;

    arrayOfByte[290] = -81;

    arrayOfByte[291] = -37;

    arrayOfByte[292] = -17;

    arrayOfByte[293] = -8;

    arrayOfByte[294] = -68;

    arrayOfByte[295] = 126;

    arrayOfByte[296] = -49;

    arrayOfByte[297] = -17;

    arrayOfByte[298] = -5;

    arrayOfByte[299] = -1;

    arrayOfByte[300] = -128;

    arrayOfByte[301] = -127;

    arrayOfByte[302] = -126;

    arrayOfByte[303] = -125;

    arrayOfByte[304] = -124;

    arrayOfByte[305] = -123;

    arrayOfByte[306] = -122;

    arrayOfByte[307] = -121;

    arrayOfByte[308] = -120;

    arrayOfByte[309] = -119;

    arrayOfByte[310] = -118;

    arrayOfByte[311] = -117;

    arrayOfByte[312] = -116;

    arrayOfByte[313] = -115;

    arrayOfByte[314] = -114;

    arrayOfByte[315] = -113;

    arrayOfByte[316] = -112;

    arrayOfByte[317] = -111;

    arrayOfByte[318] = -110;

    arrayOfByte[319] = -109;

    arrayOfByte[320] = -108;

    arrayOfByte[321] = -107;

    arrayOfByte[322] = -106;

    arrayOfByte[323] = -105;

    arrayOfByte[324] = -104;

    arrayOfByte[325] = -103;

    arrayOfByte[326] = -102;

    arrayOfByte[327] = -101;

    arrayOfByte[328] = -100;

    arrayOfByte[329] = -99;

    arrayOfByte[330] = -98;

    arrayOfByte[331] = -97;

    arrayOfByte[332] = -96;

    arrayOfByte[333] = -95;

    arrayOfByte[334] = -94;

    arrayOfByte[335] = -93;

    arrayOfByte[336] = -92;

    arrayOfByte[337] = -91;

    arrayOfByte[338] = -90;

    arrayOfByte[339] = -89;

    arrayOfByte[340] = -88;

    arrayOfByte[341] = -87;

    arrayOfByte[342] = -86;

    arrayOfByte[343] = -85;

    arrayOfByte[344] = -84;

    arrayOfByte[345] = -83;

    arrayOfByte[346] = -82;

    arrayOfByte[347] = -81;

    arrayOfByte[348] = -80;

    arrayOfByte[349] = -79;

    arrayOfByte[350] = -78;

    arrayOfByte[351] = -77;

    arrayOfByte[352] = -76;

    arrayOfByte[353] = -75;

    arrayOfByte[354] = -74;

    arrayOfByte[355] = -73;

    arrayOfByte[356] = -72;

    arrayOfByte[357] = -78;

    arrayOfByte[358] = 1;

    arrayOfByte[359] = -69;

    arrayOfByte[360] = 1;

    arrayOfByte[361] = -71;

    arrayOfByte[362] = -66;

    arrayOfByte[363] = -81;

    arrayOfByte[364] = -68;

    arrayOfByte[365] = -63;

    arrayOfByte[366] = -67;

    arrayOfByte[367] = -65;

    arrayOfByte[368] = -60;

    arrayOfByte[369] = -88;

    arrayOfByte[370] = -62;

    arrayOfByte[371] = -68;

    arrayOfByte[372] = -59;

    arrayOfByte[373] = -55;

    arrayOfByte[374] = -92;

    arrayOfByte[375] = -57;

    arrayOfByte[376] = -63;

    arrayOfByte[377] = -54;

    arrayOfByte[378] = -50;

    arrayOfByte[379] = -97;

    arrayOfByte[380] = -52;

    arrayOfByte[381] = -56;

    arrayOfByte[382] = -49;

    arrayOfByte[383] = -45;

    arrayOfByte[384] = -102;

    arrayOfByte[385] = -47;

    arrayOfByte[386] = -69;

    arrayOfByte[387] = -44;

    arrayOfByte[388] = -40;

    arrayOfByte[389] = -105;

    arrayOfByte[390] = -42;

    arrayOfByte[391] = -61;

    arrayOfByte[392] = -39;

    arrayOfByte[393] = -35;

    arrayOfByte[394] = -110;

    arrayOfByte[395] = -47;

    arrayOfByte[396] = -34;

    arrayOfByte[397] = -31;

    arrayOfByte[398] = -111;

    arrayOfByte[399] = -32;

    arrayOfByte[400] = -30;

    arrayOfByte[401] = -27;

    arrayOfByte[402] = -114;

    arrayOfByte[403] = -51;

    arrayOfByte[404] = -26;

    arrayOfByte[405] = -23;

    arrayOfByte[406] = -22;

    arrayOfByte[407] = -21;

    arrayOfByte[408] = -20;

    arrayOfByte[409] = -19;

    arrayOfByte[410] = -18;

    arrayOfByte[411] = -17;

    arrayOfByte[412] = -16;

    arrayOfByte[413] = -15;

    arrayOfByte[414] = -14;

    arrayOfByte[415] = -13;

    arrayOfByte[416] = -12;

    arrayOfByte[417] = -11;

    arrayOfByte[418] = -10;

    arrayOfByte[419] = -9;

    arrayOfByte[420] = -8;

    arrayOfByte[421] = -7;

    arrayOfByte[422] = -6;

    arrayOfByte[423] = -5;

    arrayOfByte[424] = -4;

    arrayOfByte[425] = -3;

    arrayOfByte[426] = -2;

    arrayOfByte[427] = -1;

    arrayOfByte[429] = 3;

    arrayOfByte[430] = 10;

    arrayOfByte[431] = 28;

    arrayOfByte[432] = 72;

    arrayOfByte[433] = -80;

    arrayOfByte[434] = -96;

    arrayOfByte[435] = -63;

    arrayOfByte[436] = -125;

    arrayOfByte[437] = 8;

    arrayOfByte[438] = 19;

    arrayOfByte[439] = 42;

    arrayOfByte[440] = 92;

    arrayOfByte[441] = -56;

    arrayOfByte[442] = -80;

    arrayOfByte[443] = -95;

    arrayOfByte[444] = -61;

    arrayOfByte[445] = -121;

    arrayOfByte[446] = 16;

    arrayOfByte[447] = 35;

    arrayOfByte[448] = 74;

    arrayOfByte[449] = -100;

    arrayOfByte[450] = 72;

    arrayOfByte[451] = -79;

    arrayOfByte[452] = -94;

    arrayOfByte[453] = -59;

    arrayOfByte[454] = -117;

    arrayOfByte[455] = 24;

    arrayOfByte[456] = 51;

    arrayOfByte[457] = 106;

    arrayOfByte[458] = -36;

    arrayOfByte[459] = -56;

    arrayOfByte[460] = -79;

    arrayOfByte[461] = -93;

    arrayOfByte[462] = -57;

    arrayOfByte[463] = -113;

    arrayOfByte[464] = 32;

    arrayOfByte[465] = 67;

    arrayOfByte[466] = -118;

    arrayOfByte[467] = 28;

    arrayOfByte[468] = 73;

    arrayOfByte[469] = -78;

    arrayOfByte[470] = -92;

    arrayOfByte[471] = -55;

    arrayOfByte[472] = -109;

    arrayOfByte[473] = 40;

    arrayOfByte[474] = 83;

    arrayOfByte[475] = -86;

    arrayOfByte[476] = 92;

    arrayOfByte[477] = -55;

    arrayOfByte[478] = -78;

    arrayOfByte[479] = -91;

    arrayOfByte[480] = -53;

    arrayOfByte[481] = -105;

    arrayOfByte[482] = 48;

    arrayOfByte[483] = 99;

    arrayOfByte[484] = -54;

    arrayOfByte[485] = -100;

    arrayOfByte[486] = 73;

    arrayOfByte[487] = -77;

    arrayOfByte[488] = -90;

    arrayOfByte[489] = -51;

    arrayOfByte[490] = -101;

    arrayOfByte[491] = 56;

    arrayOfByte[492] = 115;

    arrayOfByte[493] = 98;

    arrayOfByte[494] = -31;

    arrayOfByte[495] = 16;

    arrayOfByte[496] = 66;

    arrayOfByte[497] = -63;

    arrayOfByte[498] = -122;

    arrayOfByte[499] = -1;

    arrayOfByte[500] = 1;

    arrayOfByte[502] = -126;

    arrayOfByte[503] = 10;

    arrayOfByte[504] = 29;

    arrayOfByte[505] = 10;

    arrayOfByte[506] = 96;

    arrayOfByte[508] = 4;

    arrayOfByte[509] = 15;

    arrayOfByte[510] = 28;

    arrayOfByte[511] = 116;

    arrayOfByte[512] = -50;

    arrayOfByte[513] = -30;

    arrayOfByte[514] = 96;

    arrayOfByte[515] = 1;

    arrayOfByte[516] = 2;

    arrayOfByte[517] = 5;

    arrayOfByte[518] = -94;

    arrayOfByte[519] = 80;

    arrayOfByte[520] = -93;

    arrayOfByte[521] = 6;

    arrayOfByte[522] = 109;

    arrayOfByte[523] = 96;

    arrayOfByte[524] = 65;

    arrayOfByte[525] = 105;

    arrayOfByte[526] = -85;

    arrayOfByte[527] = 9;

    arrayOfByte[528] = 34;

    arrayOfByte[529] = 26;

    arrayOfByte[530] = 72;

    arrayOfByte[531] = -35;

    arrayOfByte[532] = -70;

    arrayOfByte[533] = -75;

    arrayOfByte[534] = -127;

    arrayOfByte[535] = 3;

    arrayOfByte[536] = -85;

    arrayOfByte[537] = -89;

    arrayOfByte[538] = 56;

    arrayOfByte[539] = 40;

    arrayOfByte[540] = 120;

    arrayOfByte[541] = 26;

    arrayOfByte[542] = -75;

    arrayOfByte[543] = -127;

    arrayOfByte[544] = 81;

    arrayOfByte[545] = 8;

    arrayOfByte[546] = 3;

    arrayOfByte[547] = -56;

    arrayOfByte[548] = 114;

    arrayOfByte[549] = 29;

    arrayOfByte[550] = -22;

    arrayOfByte[551] = 21;

    arrayOfByte[552] = -20;

    arrayOfByte[553] = 40;

    arrayOfByte[554] = 3;

    arrayOfByte[555] = 16;

    arrayOfByte[556] = -94;

    arrayOfByte[557] = 82;

    arrayOfByte[558] = 16;

    arrayOfByte[559] = 97;

    arrayOfByte[560] = -32;

    arrayOfByte[561] = -120;

    arrayOfByte[562] = 1;

    arrayOfByte[563] = -96;

    arrayOfByte[564] = 107;

    arrayOfByte[565] = -123;

    arrayOfByte[566] = 42;

    arrayOfByte[567] = 112;

    arrayOfByte[568] = 11;

    arrayOfByte[569] = -22;

    arrayOfByte[570] = 110;

    arrayOfByte[571] = -44;

    arrayOfByte[572] = 1;

    arrayOfByte[573] = 33;

    arrayOfByte[574] = -104;

    arrayOfByte[575] = 88;

    arrayOfByte[576] = -56;

    arrayOfByte[577] = 27;

    arrayOfByte[578] = 116;

    arrayOfByte[579] = 1;

    arrayOfByte[580] = -33;

    arrayOfByte[581] = 78;

    arrayOfByte[582] = 28;

    arrayOfByte[583] = -30;

    arrayOfByte[584] = 66;

    arrayOfByte[585] = 93;

    arrayOfByte[586] = 80;

    arrayOfByte[587] = -43;

    arrayOfByte[588] = -119;

    arrayOfByte[589] = -30;

    arrayOfByte[590] = -68;

    arrayOfByte[591] = -121;

    arrayOfByte[592] = 55;

    arrayOfByte[593] = 121;

    arrayOfByte[594] = 88;

    arrayOfByte[595] = -16;

    arrayOfByte[596] = -9;

    arrayOfByte[597] = -21;

    arrayOfByte[598] = 19;

    arrayOfByte[599] = 5;

    arrayOfByte[600] = -124;

    arrayOfByte[601] = 13;

    arrayOfByte[602] = 71;

    arrayOfByte[603] = -66;

    arrayOfByte[604] = -60;

    arrayOfByte[605] = 1;

    arrayOfByte[606] = 47;

    arrayOfByte[607] = 84;

    arrayOfByte[608] = 8;

    arrayOfByte[609] = 82;

    arrayOfByte[610] = 48;

    arrayOfByte[611] = -25;

    arrayOfByte[612] = -35;

    arrayOfByte[613] = -69;

    arrayOfByte[614] = -71;

    arrayOfByte[615] = 82;

    arrayOfByte[616] = 8;

    arrayOfByte[617] = -54;

    arrayOfByte[618] = 81;

    arrayOfByte[619] = 65;

    arrayOfByte[620] = 75;

    arrayOfByte[621] = 81;

    arrayOfByte[622] = -69;

    arrayOfByte[623] = -107;

    arrayOfByte[624] = -126;

    arrayOfByte[625] = -27;

    arrayOfByte[626] = -46;

    arrayOfByte[627] = -110;

    arrayOfByte[628] = 68;

    arrayOfByte[629] = -1;

    arrayOfByte[630] = -99;

    arrayOfByte[631] = -30;

    arrayOfByte[632] = 33;

    arrayOfByte[633] = -17;

    arrayOfByte[634] = -126;

    arrayOfByte[635] = 9;

    arrayOfByte[636] = -80;

    arrayOfByte[637] = 37;

    arrayOfByte[638] = 57;

    arrayOfByte[639] = -40;

    arrayOfByte[640] = -80;

    arrayOfByte[641] = 117;

    arrayOfByte[642] = -63;

    arrayOfByte[643] = -21;

    arrayOfByte[644] = 39;

    arrayOfByte[645] = 6;

    arrayOfByte[646] = 80;

    arrayOfByte[647] = -73;

    arrayOfByte[648] = -58;

    arrayOfByte[649] = -99;

    arrayOfByte[650] = 27;

    arrayOfByte[651] = -110;

    arrayOfByte[652] = 3;

    arrayOfByte[653] = -83;

    arrayOfByte[654] = 91;

    arrayOfByte[655] = -21;

    arrayOfByte[656] = 70;

    arrayOfByte[657] = -111;

    arrayOfByte[658] = -67;

    arrayOfByte[659] = 117;

    arrayOfByte[660] = -61;

    arrayOfByte[661] = -17;

    arrayOfByte[662] = -30;

    arrayOfByte[663] = -116;

    arrayOfByte[664] = 38;

    arrayOfByte[665] = 32;

    arrayOfByte[666] = -105;

    arrayOfByte[667] = -86;

    arrayOfByte[668] = 26;

    arrayOfByte[669] = 56;

    arrayOfByte[670] = 107;

    arrayOfByte[671] = -71;

    arrayOfByte[672] = -54;

    arrayOfByte[673] = -95;

    arrayOfByte[674] = 59;

    arrayOfByte[675] = -102;

    arrayOfByte[676] = 32;

    arrayOfByte[677] = 60;

    arrayOfByte[678] = -86;

    arrayOfByte[679] = 111;

    arrayOfByte[680] = -32;

    arrayOfByte[681] = -98;

    arrayOfByte[682] = -91;

    arrayOfByte[683] = 82;

    arrayOfByte[684] = 104;

    arrayOfByte[685] = -84;

    arrayOfByte[686] = -35;

    arrayOfByte[687] = -111;

    arrayOfByte[688] = -125;

    arrayOfByte[689] = -18;

    arrayOfByte[690] = 81;

    resourceBytes = arrayOfByte;
  }
  private static String xorDecode(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int i = 0;
    while (i < length)
    {
      int ch = chars[i];
      switch (i % 5)
      {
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
    return new String(chars);
  }
}
