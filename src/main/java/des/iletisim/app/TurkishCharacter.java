package des.iletisim.app;

public class TurkishCharacter {
    public static String trCharacterReplace(String data){
        return  data
                .replace("\u0130", "i")
                .replace("\u0131", "I")
                .replace("I", "i")
                .replace("\u00d6", "o")
                .replace("\u00f6", "o")
                .replace("\u00dc", "u")
                .replace("\u00fc", "u")
                .replace("\u00c7", "c")
                .replace("\u00e7", "c")
                .replace("\u011e", "g")
                .replace("\u011f", "g")
                .replace("\u015e", "s")
                .replace("\u015f", "s");
    }
}
