package su.prineno.games.framework.Opengl20;

public class TextureRegion {

    static final String tag = "TextureRegion";

    public final float Height_pix, Width_pix;
    public float ratio;

    public final float width,height;//ширина и высота участка в текстурных координатах
    public final float s1,t1,s2,t2;//Крайние координаты текстуры
    public final Texture texture;//Текстура

    //texl,texc - координаты в текстуре в пикселах
    //width, height - ширина и высота учатска в пикселах
    public TextureRegion(Texture texture,float s_texl,float t_texc,float s_width, float t_height) {

        Height_pix = t_height;
        Width_pix = s_width;

        width = s_width / texture.width;
        height = t_height / texture.height;

        // Width to height in pixels; a t_height of 0 gives Infinity or NaN.
        ratio = s_width / t_height;

        s1 = s_texl / texture.width;
        t1 = t_texc / texture.height;
        s2 = s1 + width;
        t2 = t1 + height;

        this.texture = texture;
    }

    @Override
    public String toString(){
        return "WxH in pics[" + Width_pix + "," + Height_pix + "]" + " WxH int tcoord [" + width + ", "+ height + "]"
                + " st1[" + s1 + ", " + t1 + "] st2[" + s2 + ", " + t2 + "]";
    }
}
