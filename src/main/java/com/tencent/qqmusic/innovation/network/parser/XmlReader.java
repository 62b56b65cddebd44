/*
 * Pulls text values out of the XML bytes in data by matching element names against the path
 * strings in thePath, and stores each match's text in result, one Vector per path index.
 * startParse sizes result and calls parse, which walks the elements one level at a time. A path
 * with a '.' after an element's name sends the rest of the path into a recursive parse of that
 * element's children. A path ending in '*' and a number collects the element's text, and any other
 * element is skipped with ignore. All methods move the one shared location cursor forward.
 */
package com.tencent.qqmusic.innovation.network.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Replace;

import java.util.Vector;

/**
 * 从XML文档名中得到文本内容
 *
 */
public class XmlReader extends Reader
{
    /**
     * Byte index of the next unread byte in data. startParse does not reset it, so parsing
     * continues from wherever it stands.
     */
    public int location = 0;

    /**
     * Returns the raw text between the next '<' and its '>', for example "song id=1" for <song
     * id=1>, and leaves location just past the '>'. It returns null on a closing tag, which is how
     * parse learns its level has ended, and also when no tag start remains.
     */
    private String getNextName()
    {
        // A '<' within the last six bytes is not taken as a tag start.
        while (location < data.length - 6)
        {
            do
            {
                if ((data[location] == '<'))
                {
                    break;
                }
                location++;
            } while (location < data.length - 6);
            if (location >= data.length - 6)
            {
                break;
            }
            location++;
            // 标记名从'<'之后开始
            int start = location;
            if ((data[location] == '/'))//本级已结束
            {
                // Moves three bytes on from the slash, which for "</a>" lands just after the '>'.
                // For longer names, the next search for '<' skips the rest of the tag.
                location += 3;
                return (null);
            } else if ((data[location] == '?'))//忽略"<?...?>"
            {
                location++;
                return (getNextName());
            }

            while (location < data.length - 4)
            {
                location++;
                if ((data[location] == '>'))
                {
                    location++;
                    // The element has no content, so it is passed over without being matched
                    // against any path.
                    if (data[location - 2] == '/')//自闭标记
                    {
                        return (getNextName());//继续循环
                    }
                    return (new String(data, start, location - start - 1));
                }
            }
            break;
        }
        return (null);

    }

    /**
     * Trims the tag text and cuts it at the first space, so "song id=1" becomes "song". A blank
     * name turns into null, which ends the caller's loop just as a closing tag does.
     */
    private String getNextNameWithCleanDirty()
    {
        String name = getNextName();
        if (name != null)
        {
            name = name.trim();
            //scan of '<SPACE>'
            int blank = name.indexOf(" ");
            if (blank > 0)
            {
                name = name.substring(0, blank);
            }
            if (name.length() == 0)
            {
                name = null;
            }

        }
        return (name);

    }

    //递归分析
    private void parse(Vector<String> tree)
    {
        Vector<String> tag = new Vector<String>();
        Vector<Vector<String>> subTrees = new Vector<Vector<String>>();
        String str;
        // Example: with tree {"root.item.name*0", "root.item.id*1"}, root passes {"item.name*0",
        // "item.id*1"} down and item passes {"name*0", "id*1"}. The text of name then goes to
        // result[0] and the text of id to result[1].
        for (String name = getNextNameWithCleanDirty(); name != null; name = getNextNameWithCleanDirty())
        {
            String namePoint = name + '.';
            String nameSteep = name + '*';
            int steep = -1;

            tag.removeAllElements();
            subTrees.removeAllElements();
            // Paths are checked in list order and a '*' match stops the scan. A '.' entry listed
            // before it wins and the element is descended into; entries after it are never seen.
            for (int i = 0; i < tree.size(); i++)
            {
                str = (String) tree.elementAt(i);
                if (str.startsWith(nameSteep))
                {
                    str = str.substring(nameSteep.length());
                    steep = Integer.parseInt(str);
                    break;
                } else if (str.startsWith(namePoint))
                {
                    // tag only ever holds the current name, so all matching sub-paths gather into
                    // one list.
                    for (int k = 0; k < tag.size() + 1; k++)
                    {
                        if (k >= tag.size())
                        {
                            tag.addElement(name);
                            Vector<String> sub = new Vector<String>();
                            sub.addElement(str.substring(namePoint.length()));
                            subTrees.addElement(sub);
                            break;
                        }
                        if (((String) tag.elementAt(k)).equals(name))
                        {
                            Vector<String> sub = (Vector<String>) subTrees.elementAt(k);
                            sub.addElement(str.substring(namePoint.length()));
                            break;
                        }
                    }
                }
            }
            if (subTrees.size() > 0)
            {
                for (int i = 0; i < subTrees.size(); i++)
                {
                    parse((Vector<String>) subTrees.elementAt(i));
                }
            } else
            {
                if (steep >= 0)
                {
                    if (result[steep] == null)
                    {
                        result[steep] = new Vector<String>();
                    }
                    str = getText();
                    result[steep].add(str);
                } else
                {
                    // Consumes the unmatched element through its end tag, so its children are not
                    // read as siblings.
                    ignore();//跳过
                }
            }
        }
    }

    /**
     * Copies the bytes from location up to the end marker that ignore finds, replaces the five XML
     * entities, and decodes the result as UTF-8. For <name>A&amp;B</name> read just after <name>,
     * it returns "A&B". Nested markup stays as raw text, and data that ends first gives "".
     */
    public String getText()
    {
        int start = location;
        int end = ignore();
        if (end >= start)
        {
            byte[] b = new byte[end - start];
            System.arraycopy(data, start, b, 0, b.length);
            // If replacements apply in list order, putting "&amp;" last keeps "&amp;lt;" from
            // becoming "<".
            b = Replace.replace(b, new String[]{"&lt;", "&gt;", "&quot;", "&apos;", "&amp;"},
                    new String[]{"<", ">", "\"", "'", "&"});
            String str = null;
            try
            {
                str = new String(b, "UTF-8");
            } catch (Exception e)
            {
            }
            if (str == null)
            {
                str = new String(b);
            }
            return str;
        }
        return ("");
    }

    /**
     * 跳过子成员.
     *
     * @return 成员结束标记的起始位置, 数据结束时返回-1.
     */
    public int ignore()
    {
        int start;
        int end;
        // Nested elements are consumed by the recursion, so only an end marker at the starting
        // depth stops this loop.
        do
        {
            start = location;
            if (start >= data.length)
            {
                return -1;//数据结束
            }

            if ((data[start] == '<' && start < data.length - 1))
            {
                if (data[start + 1] == '?')//忽略"<?..?>"
                {
                    location++;
                    continue;
                } else if (data[start + 1] == '/')//当前结束
                {
                    location += 2;//skip "</"

                    //location skip to next ">"
                    do
                    {
                        // If no '>' follows, the outer loop reaches the end of the data and
                        // returns -1.
                        if (location >= data.length)
                        {
                            break;//data end
                        }
                        end = location;
                        location++;
                        if (data[end] == '>')
                        {
                            return start;//遇到结束标记
                        }
                    } while (true);

                } else//当前开始
                {
                    location++;
                    ignore();//递归搜寻结束标记.
                }
            } else//如果不是开始和结束标记
            {
                if ((data[start] == '/' && start < data.length - 1 && data[start + 1] == '>'))
                {
                    location += 2;//skip "/>"
                    return start;//遇到自闭结束
                }
                location++;
            }
        } while (true);

    }

    public XmlReader()
    {
        super();
    }

    /**
     * Null data makes this a no-op. result gets one slot per path, so a '*' index addresses it
     * directly. Any exception, such as a non-numeric index, silently stops the parse and keeps the
     * texts already stored.
     */
    @Override
    public void startParse()
    {
        try
        {
            if (data == null)
            {
                return;
            }
            result = null;
            result = new Vector[thePath.size()];
            parse(thePath);
        } catch (Exception e)
        {
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields; the Parcel constructor reads it last.
        dest.writeInt(location);
    }

    public XmlReader(Parcel parcel)
    {
        super(parcel);
        super.readFromParcel(parcel);
        location = parcel.readInt();
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    public static final Parcelable.Creator<XmlReader> CREATOR = new Parcelable.Creator<XmlReader>()
    {
        public XmlReader createFromParcel(Parcel in)
        {
            return new XmlReader(in);
        }

        public XmlReader[] newArray(int size)
        {
            return new XmlReader[size];
        }
    };
}
