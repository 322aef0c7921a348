/*
 * Stand-in for the CAD host's transform: out = dir * in + org, where dir is the 3x3 linear part
 * in rows (dir[0] is the x scale) and org the offset. tform_Vector(out, in, true) applies the
 * inverse; out and in may be the same array.
 */
public class Tform {
    public final double[] dir;
    public final double[] org;

    public Tform(double[] dir, double[] org) {
        this.dir = dir;
        this.org = org;
    }

    public void tform_Vector(double[] out, double[] in, boolean inverse) {
        double[] m = inverse ? inverse() : dir;
        double x = in[0], y = in[1], z = in[2];
        if (inverse) {
            x -= org[0];
            y -= org[1];
            z -= org[2];
        }
        double[] r = new double[3];
        for (int i = 0; i < 3; i++)
            r[i] = m[3 * i] * x + m[3 * i + 1] * y + m[3 * i + 2] * z + (inverse ? 0 : org[i]);
        System.arraycopy(r, 0, out, 0, 3);
    }

    private double[] inverse() {
        double[] d = dir;
        double a = d[4] * d[8] - d[5] * d[7], b = d[5] * d[6] - d[3] * d[8], c = d[3] * d[7] - d[4] * d[6];
        double det = d[0] * a + d[1] * b + d[2] * c;
        return new double[] {
            a / det, (d[2] * d[7] - d[1] * d[8]) / det, (d[1] * d[5] - d[2] * d[4]) / det,
            b / det, (d[0] * d[8] - d[2] * d[6]) / det, (d[2] * d[3] - d[0] * d[5]) / det,
            c / det, (d[1] * d[6] - d[0] * d[7]) / det, (d[0] * d[4] - d[1] * d[3]) / det
        };
    }
}
