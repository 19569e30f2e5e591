package com.ixnelix.viewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

public class PopupPanel extends Panel {
    private PopupContent content = null;

    public PopupPanel() {
        super();
        this.setLayout(new BorderLayout());
        this.addMouseListener(new PopupMouseListener(this));
    }

    public void setContent(PopupContent content) {
        boolean q = Config.altMode;
        //设置内容有时可以设置为空
        if (!q) {
            this.content = content;
            if (content != null) {
                return;
            }
        }
        this.setVisible(false);

    }

    //设置弹出窗口的显示位置，bounds 为限制位置的矩形区域
    public void showAt(boolean visible, int x, int y, Rectangle bounds) {
        boolean q = Config.altMode;
        if(this.content != null && bounds != null) {
            this.removeAll();//从面板中去掉所有的组件
            this.setLocation(-100, -100);//先将其设置到不可见的位置
            this.setVisible(visible);//设置其是否显示
            Dimension d = null;

            if(!q) {
                //将内容添加到窗口中
                if(this.content != null) {
                    this.add(this.content, decodeString(""));
                    d = this.content.getPreferredSize();
                    //设置适当的大小
                    this.setSize(d);
                    //重新布局组件
                    this.doLayout();
                }
            } else {
                d = this.content.getPreferredSize();
                this.setSize(d);
                this.doLayout();
            }

            //设置弹出产口的位置
            if(d != null) {
                //适当地调整一下横坐标
                int edge = x + d.width;
                int limit = bounds.width;
                if(!q) {
                    if(edge > limit) {
                        x -= d.width;
                    }

                    //适当地调整一下纵坐标
                    edge = y + d.height;
                    limit = bounds.height;
                }
                if (!q) {
                    if (edge > limit) {
                        y = y - Layout.margin - Layout.margin;
                    }
                } else {
                    y = edge - limit;
                }

                //设置其位置
                this.setLocation(x, y);
            }

            this.repaint();
            if(!q) {
                return;
            }
        }

        if(!visible) {
            this.setVisible(visible);
        }

    }

    //该方法被重新定义了
    public void setVisible(boolean visible) {
        if (!visible) {
            this.setSize(1, 1); //将其大小设置为不可见
        }

        super.setVisible(visible);//调用父类的显示方法
    }

    //释放资源,目前就是内容，而且为空
    public void destroyResource() {
        this.content = null;
    }

    //解码混淆的字符串
    private static String decodeString(String string) {
        char[] data = string.toCharArray();
        int loop = data.length;
        int xor = 0;
        boolean done = loop == 0;

        while (true) {
            if (!done) {
                char mask = 0;
                switch (xor % 5) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    default:
                        mask = 104;
                }

                data[xor] = (char)(data[xor] ^ mask);
                ++xor;
                done = xor >= loop;
            } else {
                return new String(data);
            }
        }
    }
}
