/*
 * Recolors single colors and particle gradients with one palette, which each instance picks at
 * random from a static table of preset palettes. A recolored color takes hue and saturation from a
 * randomly chosen palette entry but keeps the brightness of the source color, so light and dark
 * parts stay light and dark. Both methods share the instance's Random, seeded from the clock,
 * which the field initializers also use to choose the palette. PaletteColorizer in the same
 * package reads the same table through its no-arg constructor.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings.palette;

import android.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import java.util.Random;

public final class PresetPaletteColorizer implements ColorAdjuster {

    // preset palettes, one of them is picked at random per instance
    protected static int[][] palettes=new int[][]{
            new int[]{6935271, 11000792, 14738636, 15959600, 16410880},
            new int[]{15519864, 14244675, 12593474, 5514295, 5470074},
            new int[]{16663397, 16555418, 16371117, 13158569, 8630171},
            new int[]{5595760, 5164484, 13104228, 16739179, 12864856},
            new int[]{13627550, 11066280, 7978394, 3901062, 739435},
            new int[]{7819064, 14716537, 15848623, 15525326, 12968156},
            new int[]{4786749, 12391760, 15302402, 16304640, 9083663},
            new int[]{15261131, 13480832, 222564, 210505, 202292},
            new int[]{13759141, 15727284, 16761996, 16752512, 16083345},
            new int[]{5853007, 5536128, 4566440, 10346669, 15072450},
            new int[]{41136, 6965820, 13382463, 15427649, 15583569},
            new int[]{12898728, 13293231, 5328206, 2695726, 9508409},
            new int[]{6935271, 11000792, 14738636, 15959600, 16410880},
            new int[]{16663397, 16555418, 16371117, 13158569, 8630171},
            new int[]{15519864, 14244675, 12593474, 5514295, 5470074},
            new int[]{4786749, 12391760, 15302402, 16304640, 9083663},
            new int[]{15261131, 13480832, 222564, 210505, 202292},
            new int[]{15728589, 14477758, 5591378, 3024435, 10032956},
            new int[]{16777215, 13363307, 15919585, 1840141, 13363307},
            new int[]{5587510, 16218149, 13880893, 15855525, 6338970},
            new int[]{3478320, 4342356, 6590602, 15256228, 13380161},
            new int[]{15784104, 4004864, 8829105, 15914644, 16394752},
            new int[]{10725704, 15579438, 16275761, 13506614, 39305},
            new int[]{6322248, 7901256, 12638304, 15790296, 6309960},
            new int[]{11783255, 15528065, 16760384, 15692911, 11222619},
            new int[]{43206, 4243659, 16380647, 11461177, 9420288},
            new int[]{13756241, 16777215, 0, 5094633, 2534884},
            new int[]{6177071, 16575414, 7913640, 15759384, 15771696},
            new int[]{6787450, 1508361, 12103427, 13418370, 14889560},
            new int[]{2753610, 732761, 878425, 8041239, 10536287},
            new int[]{3145776, 4718664, 6297672, 12601416, 15757889},
            new int[]{15595246, 13746313, 11739213, 4271656, 1380609},
            new int[]{11906049, 15514121, 15232540, 13901381, 1774881},
            new int[]{7944791, 5059385, 9209662, 13747621, 10717791},
            new int[]{3645306, 7908962, 12302153, 14744492, 2038797},
            new int[]{16776119, 10942127, 6731435, 5995661, 5187928},
            new int[]{4275517, 262148, 13172480, 16384572, 4915215},
            new int[]{15808877, 16605313, 15990763, 11323743, 9410852},
            new int[]{14818138, 10357817, 3355443, 16515043, 8626944},
            new int[]{2497569, 7216738, 11543887, 14565670, 15439365},
            new int[]{8553342, 9744467, 12446471, 12581431, 14737632},
            new int[]{15000773, 12178571, 9248822, 13503025, 13886661},
            new int[]{16755463, 15324504, 7515509, 953748, 4410707},
            new int[]{290187, 3183250, 3127468, 9675818, 15515155},
            new int[]{9806129, 13159739, 16183774, 16103854, 15600475},
            new int[]{1119781, 3414321, 5708604, 8003144, 10297427},
            new int[]{1578009, 4851516, 10357569, 13385240, 15767324},
            new int[]{266530, 2461811, 8379017, 13166990, 15137181},
            new int[]{15133609, 11254687, 7310228, 7365762, 7355759},
            new int[]{7152195, 12199488, 15490572, 16224030, 8750874},
            new int[]{2823961, 149566, 359494, 10204699, 16301568},
            new int[]{1905427, 2406036, 13770818, 10729480, 3196105},
            new int[]{16646105, 7542878, 3586982, 789762, 9146650},
            new int[]{1912396, 1727845, 3968631, 10208645, 13818778},
            new int[]{4931149, 2002067, 14407842, 12889136, 14110515},
            new int[]{656144, 4784254, 16711771, 16743696, 16757304},
            new int[]{4296334, 5918268, 12899368, 14214258, 15330239},
            new int[]{16776960, 13424922, 10072883, 6720589, 3368550},
            new int[]{10092543, 10076121, 10059955, 10043532, 10027110},
            new int[]{1139789, 10530886, 15911246, 16220485, 15879758},
            new int[]{14698641, 14792685, 16114146, 13755273, 12181073},
            new int[]{5193, 75383, 23493, 46332, 1571327},
            new int[]{16514789, 13178946, 9967421, 2433837, 11069386},
            new int[]{2313504, 3571757, 7842649, 13229962, 15792090},
            new int[]{11206400, 16755200, 16711850, 11141375, 43775},
            new int[]{6561630, 6774903, 6663314, 12763282, 15586446},
            new int[]{3540805, 14031961, 15194187, 15723205, 1804184},
            new int[]{13303618, 15464440, 13689067, 8956866, 4812938},
            new int[]{16639677, 10601899, 16047441, 13704776, 6500179},
            new int[]{15724236, 16681733, 16647511, 4195331, 699322},
            new int[]{16177003, 16748598, 14034253, 16733301, 16640937},
            new int[]{15794121, 11131528, 6461818, 7480381, 3868697},
            new int[]{15461033, 15451528, 8202568, 3866674, 920361},
            new int[]{16633791, 16693407, 14826869, 6229307, 7611237},
            new int[]{16711740, 16747008, 16432680, 8962304, 49526},
            new int[]{6073540, 9228701, 13559929, 16561747, 16732756},
            new int[]{16777113, 14273676, 11770240, 9201267, 6697830},
            new int[]{16250336, 10466226, 8684688, 7360613, 5050679},
            new int[]{13612432, 10394177, 7702808, 5653300, 4794399},
            new int[]{11828, 17475, 30044, 49516, 9502487},
            new int[]{16729926, 15260254, 9614687, 4750710, 4932690},
            new int[]{16776176, 9867083, 8020552, 11244951, 197894},
            new int[]{5065291, 16121961, 16728481, 16748715, 16764113},
            new int[]{4996706, 8276606, 12999825, 15900778, 16042356},
            new int[]{1033192, 103614, 14865303, 15760915, 4724736},
            new int[]{16537612, 16542474, 16287534, 16754983, 16632393},
            new int[]{0, 15534949, 11708160, 16559633, 7799955},
            new int[]{16721758, 15121494, 8340490, 6984311, 16308669},
            new int[]{3282764, 6238051, 12412784, 16099701, 16374425},
            new int[]{9178696, 8432537, 15260589, 11771480, 10060333},
            new int[]{13051206, 6701644, 7768655, 11780706, 14011032},
            new int[]{14415675, 12635193, 15401560, 10879807, 2827816},
            new int[]{6244451, 8151959, 8753593, 10077651, 12578530},
            new int[]{16395865, 16740415, 16235525, 15529659, 7781549},
            new int[]{13743757, 8869212, 4795721, 5325919, 5921909},
            new int[]{16316652, 11459883, 419481, 676995, 147821},
            new int[]{15980821, 15328443, 12571831, 11049223, 1711143},
            new int[]{1798, 10029, 1263175, 818814, 12561547},
            new int[]{16750900, 16760856, 16318196, 13493582, 11781681},
            new int[]{7246183, 16768396, 16744496, 13389312, 7342088},
            new int[]{12520515, 16366101, 9350144, 1211031, 4533106},
            new int[]{16673835, 13908781, 10424364, 3407894, 131073},
            new int[]{11307, 16727296, 16759825, 689023, 484449},
            new int[]{1511731, 5774916, 12929114, 13942425, 14745548},
            new int[]{2100792, 6950471, 11865431, 16715110, 14600080},
            new int[]{3952989, 4024424, 4232575, 10995334, 16576140},
            new int[]{15785659, 5875837, 1459519, 597018, 5510964},
            new int[]{15001283, 8960675, 12197450, 6496317, 3546925},
            new int[]{16775859, 10675666, 6534039, 10332980, 2892577},
            new int[]{4408167, 689808, 8830293, 16510047, 16360960},
            new int[]{2163992, 4004915, 6179669, 8163711, 9682330},
            new int[]{14079352, 11648867, 10333506, 2460256, 669504},
            new int[]{15649979, 15823647, 14695990, 12389721, 7538274},
            new int[]{16774622, 12114376, 9531521, 7671369, 5046315},
            new int[]{9503042, 7078972, 2162979, 16709589, 966849},
            new int[]{271880, 2776075, 8425234, 16444889, 15346197},
            new int[]{7519397, 16047540, 15838763, 12323623, 4859154},
            new int[]{4338737, 16190231, 327680, 10128425, 15190948},
            new int[]{11464789, 14745539, 2483388, 4163960, 5325890},
            new int[]{14736568, 12893206, 9539425, 12721984, 3157029},
            new int[]{1247506, 4070451, 6301513, 11617827, 16159261},
            new int[]{13379145, 10038347, 6697548, 3356750, 15951},
            new int[]{6132093, 16775646, 13488241, 12065864, 6498105},
            new int[]{2261099, 11050781, 16436043, 16559892, 15562261},
            new int[]{1445144, 2298971, 607596, 159598, 1876894},
            new int[]{8757918, 16772031, 15782978, 16094000, 11673928},
            new int[]{4659028, 10034525, 15877214, 15759697, 14600314},
            new int[]{12187888, 11981733, 15637335, 15674177, 1118990},
            new int[]{16743536, 15916977, 12044713, 6770025, 3025198},
            new int[]{13567544, 16410162, 16698659, 694639, 681865},
            new int[]{4399178, 8330823, 4334403, 12722247, 15345739},
            new int[]{1015166, 7779744, 16776657, 16741749, 13841993},
            new int[]{7251099, 14274732, 7048971, 8208224, 3615534},
            new int[]{5046331, 1843778, 7566720, 15133183, 9699441},
            new int[]{15051506, 16376063, 16777215, 6912571},
            new int[]{0, 7901352, 3164280, 1579080, 15771672},
            new int[]{2367497, 297820, 8755977, 16741406, 16459352},
            new int[]{3804684, 11480141, 8277888, 14977823, 4082211},
            new int[]{13031018, 10033257, 7472440, 5179481, 4653086}
    };
    /**
     * Seeded from System.nanoTime so that instances made at different moments usually get
     * different sequences. It drives both the palette choice below and every per-call entry
     * choice.
     */
    private Random random = new Random(System.nanoTime());
    /**
     * Field initializers run in textual order, so random must stay declared above this line; if it
     * were moved below, it would still be null here and construction would throw a
     * NullPointerException. Rows usually hold five colors but one holds four, which works because
     * every lookup bounds its index by palette.length. Rows that appear twice in the table are
     * simply chosen more often.
     */
    private int[] palette = palettes[random.nextInt(palettes.length)];


/**
 * Maps a color to a random palette entry's hue and saturation while keeping the source's own
 * brightness; the source's hue and saturation are dropped. Example: a source with V 0.5 and an
 * entry with H 200, S 0.8, V 0.9 give H 200, S 0.8, V 0.5. A black source stays black. The result
 * is always opaque because HSVToColor with no alpha argument sets alpha to 255, whatever the
 * source alpha was.
 */
@Override
public final int tintColor(int source) {
    float[] hsv = new float[3];
    Color.colorToHSV(source, hsv);

    float[] targetHsv = new float[3];
    // A new entry is drawn on every call, so tinting the same color twice can give two different
    // hues.
    Color.colorToHSV(palette[random.nextInt(palette.length)], targetHsv);
    // Only the value channel comes from the source. Unlike PaletteColorizer, which keeps the
    // entry's brightness except for black, this keeps the source brightness for every color.
    targetHsv[2] = hsv[2];
    return Color.HSVToColor(targetHsv);
}

/**
 * Returns a new gradient rather than editing the source: the timeline and color arrays are cloned,
 * so the source's arrays stay untouched. One palette entry is chosen for the whole gradient, so
 * every stop gets the same hue and saturation while keeping its own brightness. The timeline
 * positions are carried over unchanged.
 */
@Override
public final ParticleEmitter.GradientColorValue tintGradient(ParticleEmitter.GradientColorValue source) {
    ParticleEmitter.GradientColorValue gcv = new ParticleEmitter.GradientColorValue();
    gcv.setTimeline(source.getTimeline().clone());
    gcv.setColors(source.getColors().clone());

    int i = 0;

    //taking a random color from the palette
    int selectedTargetColor = palette[random.nextInt(palette.length)];

    //converting it to HSV
    final float[] destinationHsv = new float[3];
    float[] pixelHsv = new float[3];
    // Fills hue and saturation once. The loop below only overwrites index 2, so these two stay the
    // palette entry's values for every stop.
    Color.colorToHSV(selectedTargetColor, destinationHsv);

    final float[] colors = gcv.getColors();

    // The colors array holds r, g, b triples in 0..1, and each pass reads and rewrites one triple,
    // advancing i by three. A length that is not a multiple of three would make the reads run past
    // the end.
    while (i < colors.length) {
        // Scaling by 255 and casting truncates, so 0.5 becomes 127. Each channel is quantized to 8
        // bits on the way through, so a stop may come back slightly different even apart from the
        // recoloring.
        int rgb = Color.rgb((int) (colors[i] * 255f),
                (int) (colors[i + 1] * 255f),
                (int) (colors[i + 2] * 255f));
        Color.colorToHSV(rgb, pixelHsv);
        // Example: a stop of (0.5, 0.5, 0.5) becomes 127 per channel, so V is about 0.498. With an
        // entry of H 200, S 0.8, the stop becomes hue 200, saturation 0.8 at that same brightness.
        // A black stop (V 0) stays black.
        destinationHsv[2] = pixelHsv[2];

        int rgbTarget = Color.HSVToColor(destinationHsv);
        // Dividing by 255f returns each channel to the 0..1 range the gradient stores.
        colors[i++] = Color.red(rgbTarget) / 255f;
        colors[i++] = Color.green(rgbTarget) / 255f;
        colors[i++] = Color.blue(rgbTarget) / 255f;
    }

    return gcv;
}


}
