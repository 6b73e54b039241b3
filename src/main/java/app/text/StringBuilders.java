package app.text;

public final class StringBuilders
{
    public static StringBuilder builder(String text)
    {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String first, String second)
    {
        return new StringBuilder(first).append(second);
    }

    public static String join(String first, String second)
    {
        return first + second;
    }
}
