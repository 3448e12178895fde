/* A header for the surrogate-library route: SurrogateLib makes a library from it. */
namespace shapes {

enum Color { RED, GREEN, BLUE };
enum Season { SPRING = 3, AUTUMN = 9 };

struct Point {
    int x;
    int y;
};

class Canvas {
public:
    Canvas(int width, int height);
    virtual ~Canvas();
    void plot(Point p, Color c = RED);
    int width() const;
    int height() const { return h; }
    static int count;
private:
    int w, h;
};

double distance(Point a, Point b);

extern int canvases;

}

extern "C" int shapes_version(void);
